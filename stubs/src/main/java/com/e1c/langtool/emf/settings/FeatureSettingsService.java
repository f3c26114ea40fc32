/* Stand-in for the translation tool's settings service: the contributed settings that the registered providers give. */
package com.e1c.langtool.emf.settings;

import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;

public class FeatureSettingsService implements IFeatureSettingsService
{
    private final List<AbstractFeatureSettingsProvider> providers = new CopyOnWriteArrayList<>();
    private final Set<FeatureSettings> contributed = ConcurrentHashMap.newKeySet();

    public void addProvider(AbstractFeatureSettingsProvider provider)
    {
        providers.add(provider);
    }

    public void addContributor(FeatureSettingsContributor contributor)
    {
        contributed.addAll(contributor.getFeatureSettings());
    }

    @Override
    public List<EFeatureSettings> getSettings(EObject object, boolean model)
    {
        List<EFeatureSettings> result = new ArrayList<>();
        for (AbstractFeatureSettingsProvider provider : providers)
        {
            provider.getSettings(object, model).stream().filter(contributed::contains).forEach(result::add);
        }
        return result;
    }
}
