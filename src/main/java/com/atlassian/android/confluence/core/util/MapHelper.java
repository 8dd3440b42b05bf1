/*
 * A fluent builder that collects pairs into a HashMap, where a repeated key replaces the earlier
 * value. build returns that same map, so later puts still change it.
 */
package com.atlassian.android.confluence.core.util;

import java.util.HashMap;
import java.util.Map;

public class MapHelper<K, V> {

    private final Map<K, V> map;

    public MapHelper() {
        this.map = new HashMap<>();
    }

    public MapHelper<K, V> put(K k, V v) {
        map.put(k, v);
        return this;
    }

    public Map<K, V> build() {
        return map;
    }

}
