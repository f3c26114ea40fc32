/* Stand-in for the host IDE's provider of models parsed from a feature of another model. */
package com._1c.g5.v8.dt.bm.xtext;

import java.util.function.BiFunction;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.CancelIndicator;

public interface IDependentModelProvider
{
    EObject getDependentModel(EObject parent, EStructuralFeature feature, IPath basePath,
        BiFunction<EObject, EStructuralFeature, String> textProvider, CancelIndicator cancelIndicator);

    EObject getParent(EObject model);

    EStructuralFeature getParentFeature(EObject model);

    void unload(EObject model);
}
