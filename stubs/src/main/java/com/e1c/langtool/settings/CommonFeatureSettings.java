/* Stand-in for the translation tool's settings of a feature that no model holds. */
package com.e1c.langtool.settings;

public class CommonFeatureSettings implements FeatureSettings
{
    /** The naming flags play no part in the stand-in services, so they are not kept. */
    public static class Builder
    {
        public Builder setFeature(String feature)
        {
            return this;
        }

        public Builder setId()
        {
            return this;
        }

        public Builder setCamelCase()
        {
            return this;
        }

        public FeatureSettings build()
        {
            return new CommonFeatureSettings();
        }
    }
}
