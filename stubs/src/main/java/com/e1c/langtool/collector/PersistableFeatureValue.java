/* Stand-in for the translation tool's collected value of a file. */
package com.e1c.langtool.collector;

import com.e1c.langtool.settings.FeatureSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public class PersistableFeatureValue implements FeatureValue
{
    private final FeatureKey key;
    private final String value;
    private final boolean computedValue;
    private final Map<String, String> localStrings = new LinkedHashMap<>();

    public PersistableFeatureValue(IFile file, FeatureKey key, FeatureSettings settings, String value,
        boolean computedValue)
    {
        this.key = key;
        this.value = value;
        this.computedValue = computedValue;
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
