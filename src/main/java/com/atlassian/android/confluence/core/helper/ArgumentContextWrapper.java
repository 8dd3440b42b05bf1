/*
 * Lets callers store named objects on a Context and look them up from any Context wrapped inside
 * it. Values are put by name, and get() checks this wrapper's own map first. If the name is not
 * there, get() walks outward through the base-context chain, because getSystemService answers its
 * own simple class name with the wrapper itself. The cloned LayoutInflater keeps that lookup
 * working for inflated views.
 */
package com.atlassian.android.confluence.core.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.atlassian.android.common.utils.StateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple ContextWrapper that allows mapping arbitrary objects under custom keys.
 */
public class ArgumentContextWrapper extends ContextWrapper {

    private static final String ARGUMENT_SERVICE_NAME = ArgumentContextWrapper.class.getSimpleName();

    private final Map<String, Object> arguments = new HashMap<>();

    private LayoutInflater inflater;


    public ArgumentContextWrapper(Context base) {
        super(StateUtils.checkNotNull(base, "base is null"));
    }

    public static ArgumentContextWrapper from(Context context) {
        // Finds the nearest wrapper in this context's chain by asking for the service registered
        // under the class's simple name. Returns null when the platform gives no service for that
        // name.
        return (ArgumentContextWrapper) context.getSystemService(ARGUMENT_SERVICE_NAME);
    }

    public void put(String name, Object object) {
        arguments.put(name, object);
    }

    /**
     * A key that is present wins even when its stored value is null. Otherwise the lookup goes on
     * to the nearest wrapper in the base context, recursively. The cast is unchecked, so a wrong
     * type only fails when the caller uses the result.
     */
    public <T> T get(String name) {
        if (arguments.containsKey(name)) {
            return (T) arguments.get(name);
        } else {
            ArgumentContextWrapper argumentContextWrapper = ArgumentContextWrapper.from(getBaseContext());
            if (argumentContextWrapper != null) {
                return argumentContextWrapper.<T>get(name);
            }
        }

        return null;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // The inflater is cloned lazily and cached. cloneInContext(this) gives inflated
                // views this wrapper as their context, so from(view.getContext()) can find it.
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        } else if (ARGUMENT_SERVICE_NAME.equals(name)) {
            return this;
        }
        return super.getSystemService(name);
    }
}
