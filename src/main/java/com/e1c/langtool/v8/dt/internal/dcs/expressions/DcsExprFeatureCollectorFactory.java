/*
 * Decides whether an object belongs to the DCS expressions EMF package and, if it does, creates
 * the collectors that gather its translatable feature values. createCollectors repeats the support
 * check itself, so callers need not call isSupport first. Unsupported input yields an empty set
 * rather than null.
 */
package com.e1c.langtool.v8.dt.internal.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.v8.dt.dcs.expressions.ExpressionsFeaturesCollector;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Implementation {@link FeatureCollectorFactory} for {@code dcsexpr}
 *
 */
public class DcsExprFeatureCollectorFactory implements FeatureCollectorFactory
{

    /**
     * Creates new instance
     */
    public DcsExprFeatureCollectorFactory()
    {
        super();
    }

    @Override
    public boolean isSupport(Object obj)
    {
        // Null and non-EObject inputs both fail the pattern match and are rejected.
        if (!(obj instanceof EObject object))
        {
            return false;
        }

        EPackage objectPackage = object.eClass().getEPackage();
        // The class's package is compared with the expressions package singleton, so classes from
        // any other package do not match.
        return objectPackage.equals(ExpressionsPackage.eINSTANCE);
    }

    @Override
    public Set<FeatureValueCollector> createCollectors(Object obj, ICollectingParameters parameters,
            BiConsumer<Object, FeatureValue> addAction)
    {

        if (!isSupport(obj))
        {
            return Sets.newHashSet();
        }

        // The set keeps insertion order and receives exactly one collector below, which is given
        // addAction for reporting the values it finds.
        Set<FeatureValueCollector> collectors = Sets.newLinkedHashSet();

        EObject object = (EObject)obj;
        collectors.add(ExpressionsFeaturesCollector.create(object, parameters, addAction));

        return collectors;
    }

}
