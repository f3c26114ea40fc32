/* Stand-in for the translation tool's key of a translatable string. */
package com.e1c.langtool.collector;

public interface FeatureKey
{
    FeatureKey append(String segment);

    FeatureKey skipLast(int count);

    int getSegmentCount();
}
