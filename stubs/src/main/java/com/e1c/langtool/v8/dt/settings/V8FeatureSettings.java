/* Stand-in for the translation tool's settings of a model feature. */
package com.e1c.langtool.v8.dt.settings;

import com.e1c.langtool.emf.settings.EFeatureSettings;

import java.util.function.BiFunction;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class V8FeatureSettings implements EFeatureSettings
{
    private EStructuralFeature feature;
    private boolean model;
    private BiFunction<EObject, EStructuralFeature, String> modelValueProvider;

    @Override
    public EStructuralFeature getEFeature()
    {
        return feature;
    }

    @Override
    public boolean isModel()
    {
        return model;
    }

    @Override
    public String getValue(EObject object)
    {
        return modelValueProvider != null ? modelValueProvider.apply(object, feature) : (String)object.eGet(feature);
    }

    /** The naming flags (id, camel case, unique) play no part in the stand-in services, so they are not kept. */
    public static class Builder
    {
        private final V8FeatureSettings settings = new V8FeatureSettings();

        public Builder setFeature(EStructuralFeature feature)
        {
            settings.feature = feature;
            return this;
        }

        public Builder setModel()
        {
            settings.model = true;
            return this;
        }

        public Builder setInterface()
        {
            settings.model = false;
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

        public Builder setUnique()
        {
            return this;
        }

        public Builder setModelValueProvider(BiFunction<EObject, EStructuralFeature, String> provider)
        {
            settings.modelValueProvider = provider;
            return this;
        }

        public EFeatureSettings build()
        {
            return settings;
        }
    }
}
