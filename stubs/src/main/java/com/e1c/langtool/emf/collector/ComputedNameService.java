/* Stand-in for the translation tool's computed-name service: asks the registered providers. */
package com.e1c.langtool.emf.collector;

import com.e1c.langtool.emf.settings.EFeatureSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;

public class ComputedNameService implements IComputedNameService
{
    private final List<IComputedStringFeatureProvider> providers = new CopyOnWriteArrayList<>();

    public void addProvider(IComputedStringFeatureProvider provider)
    {
        providers.add(provider);
    }

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        return providers.stream()
            .anyMatch(provider -> provider.isSupported(object) && provider.isComputedString(object, stringFeature));
    }
}
