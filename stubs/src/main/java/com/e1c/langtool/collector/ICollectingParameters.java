/* Stand-in for the translation tool's parameters of one collecting run. */
package com.e1c.langtool.collector;

import java.util.List;

public interface ICollectingParameters
{
    /** Which model strings are collected, by their computed flag. */
    enum CollectModelType
    {
        ALL, COMPUTED, NOT_COMPUTED
    }

    boolean isCollectModelStrings();

    boolean isCollectInterfaceStrings();

    boolean isCollectEmptyValue();

    /** Codes of the languages whose local strings are collected. */
    List<String> getLanguages();

    CollectModelType getCollectModelType();
}
