/* Stand-in for the translation tool's collecting parameters, as a user sets them. */
package com.e1c.langtool.collector;

import java.util.List;

public class CollectingParameters implements ICollectingParameters
{
    private final boolean modelStrings;
    private final boolean interfaceStrings;
    private final boolean emptyValue;
    private final List<String> languages;
    private final CollectModelType collectModelType;

    public CollectingParameters(boolean modelStrings, boolean interfaceStrings, boolean emptyValue,
        List<String> languages, CollectModelType collectModelType)
    {
        this.modelStrings = modelStrings;
        this.interfaceStrings = interfaceStrings;
        this.emptyValue = emptyValue;
        this.languages = languages;
        this.collectModelType = collectModelType;
    }

    @Override
    public boolean isCollectModelStrings()
    {
        return modelStrings;
    }

    @Override
    public boolean isCollectInterfaceStrings()
    {
        return interfaceStrings;
    }

    @Override
    public boolean isCollectEmptyValue()
    {
        return emptyValue;
    }

    @Override
    public List<String> getLanguages()
    {
        return languages;
    }

    @Override
    public CollectModelType getCollectModelType()
    {
        return collectModelType;
    }
}
