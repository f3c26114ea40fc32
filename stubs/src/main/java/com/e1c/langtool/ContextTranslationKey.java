/* Stand-in for the translation tool's key of one translatable string in its context. */
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.settings.FeatureSettings;

public interface ContextTranslationKey
{
    String getPath();

    FeatureKey getKey();

    FeatureSettings getFeatureSettings();

    String getSource();
}
