/* Stand-in for the translation tool's translated project of the host IDE. */
package com.e1c.langtool.v8.dt.platform;

import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.platform.TranslateLanguage;

import java.util.List;

public interface ITranslatedV8Project extends ITranslateProject, ITranslateV8Project
{
    boolean isChangeScriptVariant();

    boolean isChangeDefaultLanguage();

    List<TranslateLanguage> getInterfaceLanguages();

    List<Language> getLanguages();
}
