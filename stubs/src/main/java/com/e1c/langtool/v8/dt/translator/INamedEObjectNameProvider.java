/* Stand-in for the translation tool's provider of the translated names of named objects. */
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.common.Pair;

import org.eclipse.emf.ecore.EObject;

public interface INamedEObjectNameProvider
{
    /** The object's name and its translation, or {@code null}. */
    Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider);
}
