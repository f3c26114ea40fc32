/* Stand-in for the translation tool's factory of collectors, registered through plugin.xml. */
package com.e1c.langtool.collector;

import java.util.Set;
import java.util.function.BiConsumer;

public interface FeatureCollectorFactory
{
    boolean isSupport(Object obj);

    Set<FeatureValueCollector> createCollectors(Object obj, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction);
}
