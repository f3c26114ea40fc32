/* Stand-in for the translation tool's converter service: one manager a project, recording each key mapping. */
package com.e1c.langtool.converter;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.platform.TranslateLanguage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class ConverterService implements IConverterService
{
    private final Map<IProject, ConverterManager> managers = new ConcurrentHashMap<>();

    public ConverterManager addManager(IProject project, TranslateLanguage language)
    {
        return managers.computeIfAbsent(project, p -> new ConverterManager(language));
    }

    @Override
    public IConverterManager getManager(IProject project)
    {
        return managers.get(project);
    }

    public static class ConverterManager implements IConverterManager
    {
        private final TranslateLanguage language;
        private final List<String> mappings = new CopyOnWriteArrayList<>();

        ConverterManager(TranslateLanguage language)
        {
            this.language = language;
        }

        @Override
        public TranslateLanguage getLanguage()
        {
            return language;
        }

        @Override
        public void updateConvertedValues(IPath path, FeatureKey key, FeatureKey convertedKey)
        {
            mappings.add(path + ": " + key + " -> " + convertedKey); //$NON-NLS-1$ //$NON-NLS-2$
        }

        /** Each recorded mapping as {@code path: key -> converted key}. */
        public List<String> getMappings()
        {
            return mappings;
        }
    }
}
