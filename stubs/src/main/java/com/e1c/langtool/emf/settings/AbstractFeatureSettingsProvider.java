/* Stand-in for the translation tool's provider of an object's feature settings, registered through plugin.xml. */
package com.e1c.langtool.emf.settings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public abstract class AbstractFeatureSettingsProvider
{
    public List<EFeatureSettings> getSettings(EObject instance, boolean model)
    {
        List<EFeatureSettings> result = new ArrayList<>();
        if (model)
            doComputeModelSettings(result, instance);
        else
            doComputeInterfaceSettings(result, instance);
        return result;
    }

    protected abstract void doComputeModelSettings(List<EFeatureSettings> res, EObject instance);

    protected abstract void doComputeInterfaceSettings(List<EFeatureSettings> res, EObject instance);
}
