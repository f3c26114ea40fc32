/* Stand-in for the translation tool's collecting service. */
package com.e1c.langtool.collector;

import com.e1c.langtool.TranslationSource;

import java.util.function.BiConsumer;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IFeatureValueCollectingService
{
    void forEachCollected(TranslationSource source, ICollectingParameters parameters, IProgressMonitor monitor,
        BiConsumer<Object, FeatureValue> addAction);
}
