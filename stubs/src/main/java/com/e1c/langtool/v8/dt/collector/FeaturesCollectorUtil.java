/* Stand-in for the translation tool's collecting of an object's features by their settings. */
package com.e1c.langtool.v8.dt.collector;

import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.PersistableFeatureValue;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public final class FeaturesCollectorUtil
{
    public static void collectFeatures(EObject object, CollectingContext context, IProgressMonitor monitor)
    {
        ICollectingParameters parameters = context.getParameters();
        if (parameters.isCollectModelStrings())
            collectFeatures(object, context, true);
        if (parameters.isCollectInterfaceStrings())
            collectFeatures(object, context, false);
    }

    private static void collectFeatures(EObject object, CollectingContext context, boolean model)
    {
        ICollectingParameters parameters = context.getParameters();
        for (EFeatureSettings settings : context.getSettingsService().getSettings(object, model))
        {
            String value = settings.getValue(object);
            if (StringUtils.isBlank(value) && !parameters.isCollectEmptyValue())
                continue;
            boolean computed = context.getComputedNameService().isComputedString(object, settings);
            if (model && !TranslationUtils.isValidValueForCollectModelType(computed, false, false,
                parameters.getCollectModelType()))
                continue;
            FeatureValue featureValue = new PersistableFeatureValue(context.getResourceFile(),
                context.getFeatureKeyProvider().getFeatureKey(object, settings), settings, value, computed);
            context.getAddAction().accept(object, featureValue);
        }
    }

    /** Copies the non-empty strings of the given languages. */
    public static void fillLocalStrings(Map<String, String> localStrings, Map<String, String> strings,
        Collection<String> languages)
    {
        for (String language : languages)
        {
            if (StringUtils.isNotEmpty(strings.get(language)))
                localStrings.put(language, strings.get(language));
        }
    }

    public static void fillLocalStrings(FeatureValue featureValue, Map<String, String> strings,
        Collection<String> languages)
    {
        fillLocalStrings(featureValue.getLocalStrings(), strings, languages);
    }

    private FeaturesCollectorUtil()
    {
    }
}
