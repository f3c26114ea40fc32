package com.e1c.langtool.v8.dt.internal.dcs.expressions;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in: holds its injector.
 */
public class ExprPlugin
    extends Plugin
{
    public static final String PLUGIN_ID = "com.e1c.langtool.v8.dt.dcs.expressions"; //$NON-NLS-1$

    private static ExprPlugin plugin;

    private Injector injector;

    /**
     * Creates the activator; the instance is the default one from here on.
     */
    public ExprPlugin()
    {
        super();
        plugin = this;
    }

    /**
     * @return the shared instance
     */
    public static ExprPlugin getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        injector = null;
        super.stop(context);
    }

    /**
     * @return the injector of the plug-in, created on first use
     */
    public synchronized Injector getInjector()
    {
        if (injector == null)
        {
            injector = Guice.createInjector(new ExternalDependenciesModule(this));
        }
        return injector;
    }

    public static void log(IStatus status)
    {
        if (getDefault().getBundle() != null)
        {
            getDefault().getLog().log(status);
        }
        else
        {
            // started by a host without an OSGi framework: there is no platform log
            System.err.println(status);
        }
    }

    public static IStatus createWarningStatus(String message)
    {
        return new Status(IStatus.WARNING, PLUGIN_ID, message);
    }

    public static void logError(Throwable throwable)
    {
        log(new Status(IStatus.ERROR, PLUGIN_ID, throwable.getMessage(), throwable));
    }
}
