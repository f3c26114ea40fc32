/*
 * Stand-in for the host IDE and the translation tool at start: sets up the dcsexpr language, registers the host
 * services, creates the plug-in's activator and hands each extension that plugin.xml names to the service using it.
 */
package com.e1c.langtool.host;

import com._1c.g5.v8.dt.bm.xtext.DependentModelProvider;
import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.core.platform.ResourceLookup;
import com._1c.g5.v8.dt.core.platform.V8ProjectManager;
import com._1c.g5.v8.dt.dcs.expressions.ExpressionsStandaloneSetup;
import com._1c.g5.v8.dt.dcs.expressions.functions.ExpressionsFunctionsProviderManager;
import com._1c.g5.v8.dt.dcs.expressions.functions.IExpressionsFunctionsProviderManager;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.metadata.mdclass.Language;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValueCollectingService;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.ConverterService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.ComputedNameService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.naming.IFeatureKeyConverterExtension;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.naming.TranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.AbstractFeatureSettingsProvider;
import com.e1c.langtool.emf.settings.FeatureSettingsService;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.internal.dcs.expressions.ExprPlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;
import com.e1c.langtool.v8.dt.platform.TranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.NamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdObjectResolver;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProviderDelegate;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdService;
import com.e1c.langtool.v8.dt.xtext.AbstractRspModule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xtext.resource.XtextResource;

public final class Host
{
    private static final String POINTS = "com.e1c.langtool."; //$NON-NLS-1$

    private static Host host;

    public final FeatureSettingsService settingsService = new FeatureSettingsService();
    public final FeatureValueCollectingService collectingService = new FeatureValueCollectingService();
    public final TranslationFeatureKeyProvider keyProvider = new TranslationFeatureKeyProvider();
    public final ComputedNameService computedNameService = new ComputedNameService();
    public final ConverterService converterService = new ConverterService();
    public final TranslationPreferences preferences = new TranslationPreferences();
    public final V8ProjectManager projectManager = new V8ProjectManager();
    public final DependentModelProvider dependentModelProvider = new DependentModelProvider();
    public final V8ObjectIdService objectIdService = new V8ObjectIdService();
    public final ResourceSet resourceSet = new ResourceSetImpl();

    /** Starts the host once; later calls give the same host. */
    public static synchronized Host start()
    {
        if (host == null)
        {
            host = new Host();
            host.loadExtensions();
        }
        return host;
    }

    private Host()
    {
        ExpressionsStandaloneSetup.doSetup();
        AbstractRspModule.registerService(IFeatureSettingsService.class, settingsService);
        AbstractRspModule.registerService(IFeatureValueCollectingService.class, collectingService);
        AbstractRspModule.registerService(ITranslationFeatureKeyProvider.class, keyProvider);
        AbstractRspModule.registerService(IComputedNameService.class, computedNameService);
        AbstractRspModule.registerService(IConverterService.class, converterService);
        AbstractRspModule.registerService(TranslationPreferences.class, preferences);
        AbstractRspModule.registerService(INamedEObjectNameProvider.class, new NamedEObjectNameProvider());
        AbstractRspModule.registerService(IDependentModelProvider.class, dependentModelProvider);
        AbstractRspModule.registerService(IV8ProjectManager.class, projectManager);
        AbstractRspModule.registerService(IExpressionsFunctionsProviderManager.class,
            new ExpressionsFunctionsProviderManager());
        AbstractRspModule.registerService(IResourceLookup.class, new ResourceLookup());
        new ExprPlugin();
    }

    private void loadExtensions()
    {
        Object token = new Object();
        IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
        contribute(registry, "com.e1c.langtool", "stubs/plugin.xml", token); //$NON-NLS-1$ //$NON-NLS-2$
        contribute(registry, ExprPlugin.PLUGIN_ID, "plugin.xml", token); //$NON-NLS-1$
        forEach(registry, "collectorFactories", FeatureCollectorFactory.class, collectingService::addFactory); //$NON-NLS-1$
        forEach(registry, "settingsProviders", AbstractFeatureSettingsProvider.class, settingsService::addProvider); //$NON-NLS-1$
        forEach(registry, "settingsContributors", FeatureSettingsContributor.class, settingsService::addContributor); //$NON-NLS-1$
        forEach(registry, "keyComputers", AbstractFeatureKeyComputer.class, keyProvider::addKeyComputer); //$NON-NLS-1$
        forEach(registry, "keyConverters", IFeatureKeyConverterExtension.class, keyProvider::addConverter); //$NON-NLS-1$
        forEach(registry, "computedStringProviders", IComputedStringFeatureProvider.class, provider -> { //$NON-NLS-1$
            computedNameService.addProvider(provider);
            if (provider instanceof IComputedStringFeatureTranslationProvider translator)
                ProjectTranslationProvider.addProvider(translator);
        });
        forEach(registry, "objectIdDelegates", V8ObjectIdProviderDelegate.class, objectIdService::addDelegate); //$NON-NLS-1$
        forEach(registry, "objectIdResolvers", V8ObjectIdObjectResolver.class, objectIdService::addResolver); //$NON-NLS-1$
    }

    private static void contribute(IExtensionRegistry registry, String contributor, String file, Object token)
    {
        URL base = Host.class.getProtectionDomain().getCodeSource().getLocation();
        try (InputStream stream = new URL(base, file).openStream())
        {
            registry.addContribution(stream, ContributorFactorySimple.createContributor(contributor), false, file,
                null, token);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + file, e); //$NON-NLS-1$
        }
    }

    private static <T> void forEach(IExtensionRegistry registry, String point, Class<T> type, Consumer<T> consumer)
    {
        for (IConfigurationElement element : registry.getConfigurationElementsFor(POINTS + point))
        {
            try
            {
                consumer.accept(type.cast(element.createExecutableExtension("class"))); //$NON-NLS-1$
            }
            catch (CoreException e)
            {
                throw new IllegalStateException(e.getStatus().getMessage(), e);
            }
        }
    }

    /** Opens a project of the given default language, as the source of a translation. */
    public TranslatedV8Project openProject(String name, String languageCode, ScriptVariant scriptVariant)
    {
        projectManager.addProject(name, new Language(languageCode));
        return new TranslatedV8Project(ResourceLookup.handle(IProject.class, new Path("/" + name)), //$NON-NLS-1$
            new TranslateLanguage(languageCode), scriptVariant, null, false, false, List.of(), List.of());
    }

    /** Loads an expression file of an open project. */
    public Expressions load(String project, String path, String text) throws IOException
    {
        Resource resource = resourceSet.createResource(URI.createPlatformResourceURI(project + "/" + path, true)); //$NON-NLS-1$
        resource.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)),
            Map.of(XtextResource.OPTION_ENCODING, StandardCharsets.UTF_8.name()));
        return (Expressions)resource.getContents().get(0);
    }
}
