/* Stand-in for the translation tool's Guice module: bind(type).toService() hands out what the host registered for the type. */
package com.e1c.langtool.v8.dt.xtext;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Plugin;

public abstract class AbstractRspModule implements Module
{
    /** The host's services (no OSGi service registry runs here). */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T service)
    {
        SERVICES.put(type, service);
    }

    protected final Plugin plugin;
    private Binder binder;

    protected AbstractRspModule(Plugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void configure(Binder binder)
    {
        this.binder = binder;
        doConfigure();
    }

    protected abstract void doConfigure();

    protected <T> ServiceBinding<T> bind(Class<T> type)
    {
        return new ServiceBinding<>(type);
    }

    protected class ServiceBinding<T>
    {
        private final Class<T> type;

        ServiceBinding(Class<T> type)
        {
            this.type = type;
        }

        public void toService()
        {
            Provider<T> service = () -> type.cast(SERVICES.get(type));
            binder.bind(type).toProvider(service);
        }
    }
}
