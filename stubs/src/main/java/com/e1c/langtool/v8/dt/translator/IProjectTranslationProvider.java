/* Stand-in for the translation tool's translations of a project. */
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;

import org.eclipse.emf.ecore.EObject;

public interface IProjectTranslationProvider
{
    ITranslatedV8Project getProject();

    String getTranslation(EObject source, ContextTranslationKey key, TranslateLanguage language);

    <T extends SessionCache> T getCache(Class<T> type);
}
