/*
 * Eclipse executable extension factory that creates this plugin's extension classes through its
 * Guice injector, taking both the bundle and the injector from ExprPlugin.getDefault().
 */
package com.e1c.langtool.v8.dt.internal.dcs.expressions;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

/**
 * Extension factory 
 */
@SuppressWarnings("restriction")
public class ExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory
{

    /**
     * Creates factory
     */
    public ExecutableExtensionFactory()
    {
        super();
    }

    @Override
    protected Bundle getBundle()
    {
        return ExprPlugin.getDefault().getBundle();
    }

    @Override
    protected Injector getInjector()
    {
        return ExprPlugin.getDefault().getInjector();
    }

}
