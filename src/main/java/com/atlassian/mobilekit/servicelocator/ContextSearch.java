package com.atlassian.mobilekit.servicelocator;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context as services locator
 * <p>
 * Allows us to generically retrieve a given component for a given context.
 * With ContextSearch, the obtained component will be the nearest matching component in the context hierarchy,
 * falling back to the application context.
 */
public class ContextSearch {


    /**
     * Obtain a service for a given context.
     * <p>The context is probably derived from a View, Activity, ApplicationContext or a mix of them.
     * The context is searched for the provided service in its hierarchized context, up to the ApplicationContext.
     *
     * @param context     Any context, it may be derived from View, Activity, ApplicationContext
     * @param serviceType
     * @return a service instance
     * @throws ServiceNotFoundException if no service is found for the context
     */
    public static <T> T getAsServiceOrThrow(Context context, Class<T> serviceType) throws ServiceNotFoundException {
        // A null result from the search counts as not registered.
        T result = getAsServiceOrNull(context, serviceType);
        if (result != null) {
            return result;
        } else {
            throw new ServiceNotFoundException("Service " + serviceType.getSimpleName() + " hasn't been registered in this service locator");
        }
    }

    /**
     * Obtain a service for a given context.
     * <p>The context is probably derived from a View, Activity, ApplicationContext or a mix of them.
     * The context is searched for the provided service in its hierarchized context, up to the ApplicationContext.
     * <p>If the service is not registered, the method will throw an exception.
     *
     * @param context     Any context, it may be derived from View, Activity or ApplicationContext
     * @param serviceType
     * @return a service instance
     * @throws IllegalArgumentException if service could not be found
     */
    public static <T> T getAsService(Context context, Class<T> serviceType) {
        try {
            return getAsServiceOrThrow(context, serviceType);
        } catch (ServiceNotFoundException e) {
            // Rethrows the checked exception as an unchecked one and keeps it as the cause.
            throw new IllegalArgumentException("Invalid service for the context ", e);
        }
    }

    /**
     * Obtain a service for a given context.
     * <p>The context is probably derived from a View, Activity, ApplicationContext or a mix of them.
     * The context is searched for the provided service in its hierarchized context, up to the ApplicationContext.
     * <p>If the service is not registered, the method will return null.
     *
     * @param context     Any context, it may be retrieved from View, Activity or ApplicationContext
     * @param serviceType
     * @return a service instance or null if none is found for the context
     */
    public static <T> T getAsServiceOrNull(final Context context, final Class<T> serviceType) {
        // Check the context itself, then its chain of base contexts, then its application context.
        T service = getAsServiceIfInstanceOf(context, serviceType);
        // Only a ContextWrapper exposes a base context, so recursion stops at the first context
        // that is not a wrapper. The nearest match in the chain wins over deeper ones.
        if (service == null && context instanceof ContextWrapper) {
            service = getAsServiceOrNull(((ContextWrapper) context).getBaseContext(), serviceType);
        }
        if (service == null) {
            // Reached only when nothing in the chain matched. context must be non-null here, since
            // getApplicationContext is called on it.
            service = getAsServiceIfInstanceOf(context.getApplicationContext(), serviceType);
        }
        return service;
    }

    private static <T> T getAsServiceIfInstanceOf(Context context, Class<T> serviceType) {
        // Matches only if the context object itself implements serviceType. No registry is
        // consulted, so a service is any Context in the chain of that type.
        if (serviceType.isInstance(context)) {
            return serviceType.cast(context);
        }
        return null;
    }

    /**
     * Returns the nearest DiContext's component as componentType. Throws IllegalArgumentException
     * when no DiContext is found, and also when the component has another type.
     */
    public static <T> T getDiContextAs(Context context, Class<T> componentType) {
        DiContext diContext = getAsService(context, DiContext.class);
        final Object component = diContext.getComponent();
        if (componentType.isInstance(component)) {
            return componentType.cast(component);
        } else {
            throw new IllegalArgumentException("Provided DiContext points to another component type: " + component + " whereas expected " + componentType);
        }
    }

    /**
     * Returns null when no DiContext is found or when the component is not a componentType,
     * including a null component.
     */
    public static <T> T getDiContextAsOrNull(Context context, Class<T> componentType) {
        final DiContext diContext = getAsServiceOrNull(context, DiContext.class);
        if (diContext != null) {
            Object component = diContext.getComponent();
            if (componentType.isInstance(component)) {
                return componentType.cast(component);
            }
        }
        return null;
    }

    /**
     * Checked, so callers of getAsServiceOrThrow must handle the missing-service case.
     */
    public static class ServiceNotFoundException extends Exception {
        public ServiceNotFoundException(String message) {
            super(message);
        }
    }
}
