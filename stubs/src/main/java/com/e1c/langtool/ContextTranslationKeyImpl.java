/* Stand-in for the translation tool's context translation key. */
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

import org.eclipse.core.resources.IFile;

public class ContextTranslationKeyImpl implements ContextTranslationKey
{
    private final FeatureSettings featureSettings;
    private final String source;

    /** The stand-in translations go by source text: the file (or path) and key are not kept. */
    public ContextTranslationKeyImpl(IFile file, FeatureKey key, FeatureSettings featureSettings, String source)
    {
        this.featureSettings = featureSettings;
        this.source = source;
    }

    public ContextTranslationKeyImpl(String path, FeatureKey key, FeatureSettings featureSettings, String source)
    {
        this.featureSettings = featureSettings;
        this.source = source;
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
