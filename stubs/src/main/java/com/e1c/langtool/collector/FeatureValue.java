/* Stand-in for the translation tool's collected value. */
package com.e1c.langtool.collector;

import java.util.Map;

public interface FeatureValue
{
    FeatureKey getKey();

    String getValue();

    /** Language code to the string in that language. */
    Map<String, String> getLocalStrings();

    boolean isComputedValue();

    boolean isUnknown();

    boolean isTag();
}
