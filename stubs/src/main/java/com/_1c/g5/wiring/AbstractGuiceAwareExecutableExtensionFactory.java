/* Stand-in for the host IDE's Guice-aware extension factory: "Factory:ClassName" in plugin.xml gives an injected ClassName. */
package com._1c.g5.wiring;

import com.google.inject.Injector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public abstract class AbstractGuiceAwareExecutableExtensionFactory
    implements IExecutableExtension, IExecutableExtensionFactory
{
    private String className;

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
    {
        className = (String)data;
    }

    @Override
    public Object create() throws CoreException
    {
        try
        {
            return getInjector().getInstance(Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            throw new CoreException(Status.error("Cannot find extension class " + className, e)); //$NON-NLS-1$
        }
    }

    protected abstract Bundle getBundle();

    protected abstract Injector getInjector();
}
