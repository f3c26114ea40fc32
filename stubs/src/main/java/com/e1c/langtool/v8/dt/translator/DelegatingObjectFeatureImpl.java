/* Stand-in for the translation tool's delegating object feature. */
package com.e1c.langtool.v8.dt.translator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DelegatingObjectFeatureImpl implements DelegatingObjectFeature
{
    private final EStructuralFeature feature;
    private final int index;

    public DelegatingObjectFeatureImpl(EClass targetClass, EStructuralFeature feature)
    {
        this(targetClass, feature, 0);
    }

    public DelegatingObjectFeatureImpl(EClass targetClass, EStructuralFeature feature, int index)
    {
        this.feature = feature;
        this.index = index;
    }

    @Override
    public EStructuralFeature getFeature()
    {
        return feature;
    }

    @Override
    public int getIndex()
    {
        return index;
    }
}
