/* Stand-in for the translation tool's key provider. */
package com.e1c.langtool.emf.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslateProject;

import org.eclipse.emf.ecore.EObject;

public interface ITranslationFeatureKeyProvider
{
    FeatureKey getKey(EObject object);

    FeatureKey getFeatureKey(EObject object, EFeatureSettings settings);

    FeatureKey getConvertedFeatureKey(EObject object, EFeatureSettings settings, String translation,
        ITranslateProject project);
}
