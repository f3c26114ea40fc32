/* Stand-in for the translation tool's settings of a feature that no model holds. */
package com.e1c.langtool.settings;

public class CommonFeatureSettings implements FeatureSettings
{
    private String feature;
    private boolean id;
    private boolean camelCase;

    @Override
    public String toString()
    {
        return feature + (id ? " id" : "") + (camelCase ? " camelCase" : ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static class Builder
    {
        private final CommonFeatureSettings settings = new CommonFeatureSettings();

        public Builder setFeature(String feature)
        {
            settings.feature = feature;
            return this;
        }

        public Builder setId()
        {
            settings.id = true;
            return this;
        }

        public Builder setCamelCase()
        {
            settings.camelCase = true;
            return this;
        }

        public FeatureSettings build()
        {
            return settings;
        }
    }
}
