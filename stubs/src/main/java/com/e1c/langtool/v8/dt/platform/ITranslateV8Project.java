/* Stand-in for the translation tool's project of the host IDE. */
package com.e1c.langtool.v8.dt.platform;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.platform.ITranslatingProject;

public interface ITranslateV8Project extends ITranslatingProject
{
    ScriptVariant getScriptVariant();
}
