/* Stand-in for the translation tool's key of one translatable string in its context. */
package com.e1c.langtool;

import com.e1c.langtool.settings.FeatureSettings;

public interface ContextTranslationKey
{
    FeatureSettings getFeatureSettings();

    String getSource();
}
