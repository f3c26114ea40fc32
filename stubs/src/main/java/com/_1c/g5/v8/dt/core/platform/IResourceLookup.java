/* Stand-in for the host IDE's workspace lookup of an object's file. */
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

public interface IResourceLookup
{
    IFile getPlatformResource(EObject object);
}
