/* Stand-in for the translation tool's step of an object id into a model held by a feature (part index for lists). */
package com.e1c.langtool.v8.dt.translator;

import org.eclipse.emf.ecore.EStructuralFeature;

public interface DelegatingObjectFeature
{
    EStructuralFeature getFeature();

    int getIndex();
}
