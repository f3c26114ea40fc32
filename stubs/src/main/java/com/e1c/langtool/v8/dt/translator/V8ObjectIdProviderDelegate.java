/* Stand-in for the translation tool's object-id delegate for models held by a feature, registered through plugin.xml. */
package com.e1c.langtool.v8.dt.translator;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface V8ObjectIdProviderDelegate
{
    Collection<EClass> getSupportedObjects();

    EObject getParent(EObject object);

    EStructuralFeature getContainingFeature(EObject object);

    DelegatingObjectFeature creatreFeature(EObject object, EStructuralFeature feature);

    default DelegatingObjectFeature creatreFeature(EObject object, EStructuralFeature feature, int index)
    {
        return new DelegatingObjectFeatureImpl(object.eClass(), feature, index);
    }
}
