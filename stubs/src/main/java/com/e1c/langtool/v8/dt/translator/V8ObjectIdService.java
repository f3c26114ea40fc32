/* Stand-in for the translation tool's object-id service: ids that cross models held by features, and back. */
package com.e1c.langtool.v8.dt.translator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class V8ObjectIdService
{
    /** Between the parent's id, the feature (with its part index) and the path inside the held model. */
    private static final String SEPARATOR = "|"; //$NON-NLS-1$

    private final List<V8ObjectIdProviderDelegate> delegates = new CopyOnWriteArrayList<>();
    private final List<V8ObjectIdObjectResolver> resolvers = new CopyOnWriteArrayList<>();

    public void addDelegate(V8ObjectIdProviderDelegate delegate)
    {
        delegates.add(delegate);
    }

    public void addResolver(V8ObjectIdObjectResolver resolver)
    {
        resolvers.add(resolver);
    }

    public String getId(EObject object)
    {
        EObject root = EcoreUtil.getRootContainer(object);
        for (V8ObjectIdProviderDelegate delegate : delegates)
        {
            EObject parent = delegate.getSupportedObjects().contains(root.eClass()) ? delegate.getParent(root) : null;
            if (parent != null)
            {
                DelegatingObjectFeature feature = delegate.creatreFeature(root, delegate.getContainingFeature(root));
                return getId(parent) + SEPARATOR + feature.getFeature().getName() + "." + feature.getIndex() //$NON-NLS-1$
                    + SEPARATOR + EcoreUtil.getRelativeURIFragmentPath(root, object);
            }
        }
        return EcoreUtil.getURI(object).toString();
    }

    public EObject resolve(ResourceSet resourceSet, String id)
    {
        int pathStart = id.lastIndexOf(SEPARATOR);
        if (pathStart < 0)
            return resourceSet.getEObject(URI.createURI(id), true);
        int featureStart = id.lastIndexOf(SEPARATOR, pathStart - 1);
        EObject parent = resolve(resourceSet, id.substring(0, featureStart));
        String[] feature = id.substring(featureStart + 1, pathStart).split("\\."); //$NON-NLS-1$
        EStructuralFeature parentFeature = parent == null ? null : parent.eClass().getEStructuralFeature(feature[0]);
        for (V8ObjectIdObjectResolver resolver : resolvers)
        {
            if (parentFeature != null && resolver.getSourceObjects().contains(parent.eClass()))
            {
                Object model = resolver.resolveObject(parent, new DelegatingObjectFeatureImpl(
                    resolver.getTargetObject(), parentFeature, Integer.parseInt(feature[1])));
                if (model instanceof EObject root)
                    return EcoreUtil.getEObject(root, id.substring(pathStart + 1));
            }
        }
        return null;
    }
}
