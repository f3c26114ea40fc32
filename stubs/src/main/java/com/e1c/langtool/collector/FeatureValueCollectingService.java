/* Stand-in for the translation tool's collecting service: runs the collectors of the registered factories. */
package com.e1c.langtool.collector;

import com.e1c.langtool.TranslationSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.eclipse.core.runtime.IProgressMonitor;

public class FeatureValueCollectingService implements IFeatureValueCollectingService
{
    private final List<FeatureCollectorFactory> factories = new CopyOnWriteArrayList<>();

    public void addFactory(FeatureCollectorFactory factory)
    {
        factories.add(factory);
    }

    @Override
    public void forEachCollected(TranslationSource source, ICollectingParameters parameters, IProgressMonitor monitor,
        BiConsumer<Object, FeatureValue> addAction)
    {
        for (FeatureCollectorFactory factory : factories)
        {
            if (factory.isSupport(source.getObject()))
            {
                for (FeatureValueCollector collector : factory.createCollectors(source.getObject(), parameters,
                    addAction))
                {
                    collector.process(monitor);
                }
            }
        }
    }
}
