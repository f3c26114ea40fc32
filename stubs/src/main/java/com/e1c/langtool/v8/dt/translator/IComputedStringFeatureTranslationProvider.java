/* Stand-in for the translation tool's translator of computed strings, registered through plugin.xml. */
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

import org.eclipse.emf.ecore.EObject;

public interface IComputedStringFeatureTranslationProvider extends IComputedStringFeatureProvider
{
    String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language);
}
