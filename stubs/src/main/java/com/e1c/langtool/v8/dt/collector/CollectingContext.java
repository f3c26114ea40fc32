/* Stand-in for the translation tool's context of one collecting run. */
package com.e1c.langtool.v8.dt.collector;

import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;

import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;

public class CollectingContext
{
    private final ICollectingParameters parameters;
    private final IFeatureValueCollectingService collectingService;
    private final IFeatureSettingsService settingsService;
    private final ITranslationFeatureKeyProvider featureKeyProvider;
    private final IComputedNameService computedNameService;
    private final BiConsumer<Object, FeatureValue> addAction;
    private final IFile resourceFile;

    public CollectingContext(ICollectingParameters parameters, IFeatureValueCollectingService collectingService,
        IFeatureSettingsService settingsService, ITranslationFeatureKeyProvider featureKeyProvider,
        IComputedNameService computedNameService, String defaultLanguageCode,
        BiConsumer<Object, FeatureValue> addAction, IFile resourceFile)
    {
        this.parameters = parameters;
        this.collectingService = collectingService;
        this.settingsService = settingsService;
        this.featureKeyProvider = featureKeyProvider;
        this.computedNameService = computedNameService;
        this.addAction = addAction;
        this.resourceFile = resourceFile;
    }

    public ICollectingParameters getParameters()
    {
        return parameters;
    }

    public IFeatureValueCollectingService getCollectingService()
    {
        return collectingService;
    }

    public IFeatureSettingsService getSettingsService()
    {
        return settingsService;
    }

    public ITranslationFeatureKeyProvider getFeatureKeyProvider()
    {
        return featureKeyProvider;
    }

    public IComputedNameService getComputedNameService()
    {
        return computedNameService;
    }

    public BiConsumer<Object, FeatureValue> getAddAction()
    {
        return addAction;
    }

    public IFile getResourceFile()
    {
        return resourceFile;
    }
}
