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
    private boolean id;
    private boolean camelCase;
    private boolean unique;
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

    @Override
    public String toString()
    {
        return feature.getEContainingClass().getName() + "." + feature.getName() + (model ? " model" : " interface") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + (id ? " id" : "") + (camelCase ? " camelCase" : "") + (unique ? " unique" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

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
            settings.id = true;
            return this;
        }

        public Builder setCamelCase()
        {
            settings.camelCase = true;
            return this;
        }

        public Builder setUnique()
        {
            settings.unique = true;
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
