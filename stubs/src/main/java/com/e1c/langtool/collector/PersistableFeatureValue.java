/* Stand-in for the translation tool's collected value of a file. */
package com.e1c.langtool.collector;

import com.e1c.langtool.settings.FeatureSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public class PersistableFeatureValue implements FeatureValue
{
    private final IFile file;
    private final FeatureKey key;
    private final FeatureSettings settings;
    private final String value;
    private final boolean computedValue;
    private final Map<String, String> localStrings = new LinkedHashMap<>();

    public PersistableFeatureValue(IFile file, FeatureKey key, FeatureSettings settings, String value,
        boolean computedValue)
    {
        this.file = file;
        this.key = key;
        this.settings = settings;
        this.value = value;
        this.computedValue = computedValue;
    }

    public IFile getFile()
    {
        return file;
    }

    public FeatureSettings getSettings()
    {
        return settings;
    }

    @Override
    public FeatureKey getKey()
    {
        return key;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public Map<String, String> getLocalStrings()
    {
        return localStrings;
    }

    @Override
    public boolean isComputedValue()
    {
        return computedValue;
    }

    @Override
    public boolean isUnknown()
    {
        return false;
    }

    @Override
    public boolean isTag()
    {
        return false;
    }
}
