/* Stand-in for the translation tool's contributor of feature settings, registered through plugin.xml. */
package com.e1c.langtool.settings;

import java.util.List;

public interface FeatureSettingsContributor
{
    List<FeatureSettings> getFeatureSettings();
}
