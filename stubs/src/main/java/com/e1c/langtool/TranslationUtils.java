/* Stand-in for the translation tool's helpers. */
package com.e1c.langtool;

import com.e1c.langtool.collector.ICollectingParameters.CollectModelType;

import org.eclipse.emf.ecore.EObject;

public final class TranslationUtils
{
    public static TranslationSource getTranslationSource(EObject object)
    {
        return object == null ? null : new TranslationSource(object);
    }

    /** Whether a value with these flags belongs to the model strings that are collected. */
    public static boolean isValidValueForCollectModelType(boolean computed, boolean unknown, boolean tag,
        CollectModelType collectModelType)
    {
        switch (collectModelType)
        {
        case COMPUTED:
            return computed;
        case NOT_COMPUTED:
            return !computed && !unknown && !tag;
        default:
            return true;
        }
    }

    private TranslationUtils()
    {
    }
}
