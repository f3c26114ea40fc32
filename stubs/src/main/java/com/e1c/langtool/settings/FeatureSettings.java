/* Stand-in for the translation tool's description of a translatable feature. */
package com.e1c.langtool.settings;

public interface FeatureSettings
{
}
