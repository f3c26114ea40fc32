/*
 * Guice module for the DCS expressions plugin that declares which platform and translation-tool
 * interfaces are available for injection, each bound through the toService binding of the
 * AbstractRspModule base. The bound types include IDependentModelProvider, IResourceLookup and
 * ITranslationFeatureKeyProvider, which the resolver, the parent provider and the key computer in
 * this plugin inject.
 */
package com.e1c.langtool.v8.dt.internal.dcs.expressions;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IDtProjectManager;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.expressions.functions.IExpressionsFunctionsProviderManager;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.xtext.AbstractRspModule;

import org.eclipse.core.runtime.Plugin;

@SuppressWarnings("restriction")
class ExternalDependenciesModule extends AbstractRspModule
{
    /**
     * Creates new external dependencies module
     * 
     * @param plugin the plugin
     */
    public ExternalDependenciesModule(Plugin plugin)
    {
        // The plugin is handed to the base module, which owns it from here on.
        super(plugin);
    }

    @Override
    protected void doConfigure()
    {
        // The first group binds translation-tool services: feature settings, value collection,
        // feature keys, computed names, conversion, preferences and computed-name translation.
        bind(IFeatureSettingsService.class).toService();
        bind(IFeatureValueCollectingService.class).toService();
        bind(ITranslationFeatureKeyProvider.class).toService();
        
        bind(IComputedNameService.class).toService();
        bind(IConverterService.class).toService();
        bind(TranslationPreferences.class).toService();
        bind(IComputedNameTranslationService.class).toService();

        // for expressions
        bind(INamedEObjectNameProvider.class).toService();
        // This group covers the design-time platform services that expression resolution relies
        // on: dependent models, project and model managers, expression function providers and
        // resource lookup.
        bind(IDependentModelProvider.class).toService();
        bind(IV8ProjectManager.class).toService();
        bind(IBmModelManager.class).toService();
        bind(IExpressionsFunctionsProviderManager.class).toService();
        bind(IResourceLookup.class).toService();
        bind(IDtProjectManager.class).toService();
    }
}
