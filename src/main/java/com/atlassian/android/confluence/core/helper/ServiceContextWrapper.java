package com.atlassian.android.confluence.core.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.atlassian.android.common.utils.StateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple ContextWrapper that allows mapping arbitrary objects from one context to another.
 */
public class ServiceContextWrapper extends ContextWrapper {

    private final Map<String, Object> services = new HashMap<>();

    private LayoutInflater inflater;


    public ServiceContextWrapper(Context base) {
        super(StateUtils.checkNotNull(base, "base is null"));
    }


    /**
     * Registers a service that will be provided into the context ({@link android.content.Context#getSystemService(String)})
     *
     * @param name    name of service
     * @param service service itself
     */
    public void put(String name, Object service) {
        // Putting the same name again replaces the earlier service. A name put with a null value
        // yields null, not the base context's service.
        services.put(name, service);
    }

    @Override
    public Object getSystemService(String name) {
        // The inflater is checked first, so putting LAYOUT_INFLATER_SERVICE has no effect. The
        // clone makes inflated views resolve services through this wrapper.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        } else if (services.containsKey(name)) {
            return services.get(name);
        }
        return super.getSystemService(name);
    }
}
