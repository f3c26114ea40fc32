/* Stand-in for the translation tool's resolver of a model held by a feature, registered through plugin.xml. */
package com.e1c.langtool.v8.dt.translator;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public interface V8ObjectIdObjectResolver
{
    Collection<EClass> getSourceObjects();

    EClass getTargetObject();

    Object resolveObject(EObject parent, DelegatingObjectFeature feature);
}
