/* Stand-in for the translation tool's context translation key. */
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

import org.eclipse.core.resources.IFile;

public class ContextTranslationKeyImpl implements ContextTranslationKey
{
    private final String path;
    private final FeatureKey key;
    private final FeatureSettings featureSettings;
    private final String source;

    public ContextTranslationKeyImpl(IFile file, FeatureKey key, FeatureSettings featureSettings, String source)
    {
        this(file == null ? null : file.getFullPath().toString(), key, featureSettings, source);
    }

    public ContextTranslationKeyImpl(String path, FeatureKey key, FeatureSettings featureSettings, String source)
    {
        this.path = path;
        this.key = key;
        this.featureSettings = featureSettings;
        this.source = source;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public FeatureKey getKey()
    {
        return key;
    }

    @Override
    public FeatureSettings getFeatureSettings()
    {
        return featureSettings;
    }

    @Override
    public String getSource()
    {
        return source;
    }
}
