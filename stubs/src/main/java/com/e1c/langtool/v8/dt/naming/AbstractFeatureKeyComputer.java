/* Stand-in for the translation tool's key computer, registered through plugin.xml. */
package com.e1c.langtool.v8.dt.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AbstractFeatureKeyComputer
{
    public abstract boolean isSupported(EObject object);

    public abstract FeatureKey computeFqn(EObject object);

    /** A key segment for the text. */
    protected String toFeatureKey(String text)
    {
        return text;
    }

    /** The container's key, with the feature and index for an object in a list. */
    protected FeatureKey computeListOrParent(EObject object)
    {
        EObject container = object == null ? null : object.eContainer();
        if (container == null)
            return SegmentFeatureKey.EMPTY;
        FeatureKey result = computeFqn(container);
        if (result == null)
            return null;
        EStructuralFeature feature = object.eContainingFeature();
        if (feature.isMany())
            return result.append(feature.getName()).append(Integer.toString(((List<?>)container.eGet(feature)).indexOf(object)));
        return result;
    }
}
