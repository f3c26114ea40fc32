/* Stand-in for the host IDE's workspace: file and project handles for platform:/resource URIs, no workspace behind them. */
package com._1c.g5.v8.dt.core.platform;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class ResourceLookup implements IResourceLookup
{
    /** A resource handle (IFile, IProject) that answers its paths and name. */
    public static <T> T handle(Class<T> type, IPath fullPath)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getFullPath": //$NON-NLS-1$
                return fullPath;
            case "getProjectRelativePath": //$NON-NLS-1$
                return fullPath.removeFirstSegments(1);
            case "getName": //$NON-NLS-1$
                return fullPath.lastSegment();
            case "hashCode": //$NON-NLS-1$
                return fullPath.hashCode();
            case "equals": //$NON-NLS-1$
                return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && args[0].toString().equals(proxy.toString());
            case "toString": //$NON-NLS-1$
                return type.getSimpleName() + fullPath;
            default:
                throw new UnsupportedOperationException(method.getName());
            }
        }));
    }

    @Override
    public IFile getPlatformResource(EObject object)
    {
        URI uri = object.eResource() == null ? null : object.eResource().getURI();
        if (uri == null || !uri.isPlatformResource())
        {
            return null;
        }
        return handle(IFile.class, new Path(uri.toPlatformString(true)));
    }
}
