/*
 * Renders a map of names to expressions as an input object literal, writing each value with its
 * own getQuery. The constructor copies the map into a TreeMap, which fixes the key order and
 * detaches the instance from later changes to the caller's map. equals and hashCode compare those
 * sorted copies.
 */
package com.atlassian.mobilekit.module.directory.gql;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A GraphQl input object, e.g. {excludeBots: true, title: "x"}. Keys are written in sorted order, so
 * the same map always gives the same text.
 */
public class DictionaryValue implements GraphQlExpression {
    private final Map<String, GraphQlExpression> values;

    public DictionaryValue(Map<String, GraphQlExpression> values) {
        // A null key makes this copy throw, because natural ordering can't compare null.
        this.values = new TreeMap<>(values);
    }

    @Override
    public String getQuery() {
        StringBuilder builder = new StringBuilder("{");
        for (Iterator<Map.Entry<String, GraphQlExpression>> it = values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, GraphQlExpression> entry = it.next();
            // Keys are written bare, without quotes. The map b → "x", a → 1 gives {a: 1, b: "x"}.
            builder.append(entry.getKey()).append(": ").append(entry.getValue().getQuery());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append('}').toString();
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return values.equals(((DictionaryValue) o).values);
    }
}
