/* Stand-in for the host IDE's dependent model provider: parses the text into a new resource beside the parent's. */
package com._1c.g5.v8.dt.bm.xtext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.util.CancelIndicator;

public class DependentModelProvider implements IDependentModelProvider
{
    /** Remembers where a dependent model comes from. */
    private static class ParentAdapter extends AdapterImpl
    {
        final EObject parent;
        final EStructuralFeature feature;

        ParentAdapter(EObject parent, EStructuralFeature feature)
        {
            this.parent = parent;
            this.feature = feature;
        }

        @Override
        public boolean isAdapterForType(Object type)
        {
            return type == ParentAdapter.class;
        }
    }

    @Override
    public EObject getDependentModel(EObject parent, EStructuralFeature feature, IPath basePath,
        BiFunction<EObject, EStructuralFeature, String> textProvider, CancelIndicator cancelIndicator)
    {
        String project = parent.eResource().getURI().segment(1);
        URI uri = URI.createPlatformResourceURI(project + "/" + basePath, true); //$NON-NLS-1$
        Resource resource = parent.eResource().getResourceSet().createResource(uri);
        String text = textProvider.apply(parent, feature);
        try
        {
            resource.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)),
                Map.of(XtextResource.OPTION_ENCODING, StandardCharsets.UTF_8.name()));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        if (resource.getContents().isEmpty())
        {
            resource.getResourceSet().getResources().remove(resource);
            return null;
        }
        EObject model = resource.getContents().get(0);
        model.eAdapters().add(new ParentAdapter(parent, feature));
        return model;
    }

    @Override
    public EObject getParent(EObject model)
    {
        ParentAdapter adapter = (ParentAdapter)EcoreUtil.getExistingAdapter(model, ParentAdapter.class);
        return adapter == null ? null : adapter.parent;
    }

    @Override
    public EStructuralFeature getParentFeature(EObject model)
    {
        ParentAdapter adapter = (ParentAdapter)EcoreUtil.getExistingAdapter(model, ParentAdapter.class);
        return adapter == null ? null : adapter.feature;
    }

    @Override
    public void unload(EObject model)
    {
        if (model != null && model.eResource() != null)
        {
            Resource resource = model.eResource();
            resource.unload();
            resource.getResourceSet().getResources().remove(resource);
        }
    }
}
