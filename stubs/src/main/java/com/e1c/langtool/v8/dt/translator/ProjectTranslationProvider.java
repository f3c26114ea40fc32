/* Stand-in for the translation tool's translations of a project: the computed-string translators first, then the project's own. */
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;
import com.e1c.langtool.v8.dt.platform.TranslatedV8Project;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;

public class ProjectTranslationProvider implements IProjectTranslationProvider
{
    private static final List<IComputedStringFeatureTranslationProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    public static void addProvider(IComputedStringFeatureTranslationProvider provider)
    {
        PROVIDERS.add(provider);
    }

    public static IProjectTranslationProvider create(ITranslatedV8Project project)
    {
        return new ProjectTranslationProvider(project);
    }

    private final ITranslatedV8Project project;
    private final Map<Class<?>, SessionCache> caches = new ConcurrentHashMap<>();

    private ProjectTranslationProvider(ITranslatedV8Project project)
    {
        this.project = project;
    }

    @Override
    public ITranslatedV8Project getProject()
    {
        return project;
    }

    @Override
    public String getTranslation(EObject source, ContextTranslationKey key, TranslateLanguage language)
    {
        if (key.getFeatureSettings() instanceof EFeatureSettings settings)
        {
            for (IComputedStringFeatureTranslationProvider provider : PROVIDERS)
            {
                if (provider.isSupported(source))
                {
                    String translation = provider.computeTranslatedString(source, settings, this, language);
                    if (translation != null)
                        return translation;
                }
            }
        }
        return ((TranslatedV8Project)project).getTranslation(language.getLanguageCode(), key.getSource());
    }

    @Override
    public <T extends SessionCache> T getCache(Class<T> type)
    {
        return type.cast(caches.computeIfAbsent(type, t -> {
            try
            {
                return type.getConstructor().newInstance();
            }
            catch (InstantiationException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException e)
            {
                throw new IllegalStateException(e);
            }
        }));
    }
}
