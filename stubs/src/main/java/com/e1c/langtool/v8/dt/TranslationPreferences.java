/* Stand-in for the translation tool's preferences: the translation properties of each project. */
package com.e1c.langtool.v8.dt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;

public class TranslationPreferences
{
    private final Map<IProject, TranslationProperties> properties = new ConcurrentHashMap<>();

    public TranslationProperties getTranslationProperties(IProject project)
    {
        return properties.computeIfAbsent(project, p -> new TranslationProperties());
    }

    public static class TranslationProperties
    {
        private volatile boolean enablePersistentKeyMappingCache;

        public boolean isEnablePersistentKeyMappingCache()
        {
            return enablePersistentKeyMappingCache;
        }

        public void setEnablePersistentKeyMappingCache(boolean enable)
        {
            this.enablePersistentKeyMappingCache = enable;
        }
    }
}
