/*
 * Renders a list of expressions as a bracketed literal by asking each element for its own query
 * text, so arrays can hold dictionaries, strings or other arrays. Equality and hash follow the
 * element list, so order matters.
 */
package com.atlassian.mobilekit.module.directory.gql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A GraphQl list, e.g. ["a", "b"], of the values in the order they were given.
 */
public class ArrayValue implements GraphQlExpression {
    private final List<GraphQlExpression> values = new ArrayList<>();

    public ArrayValue() {
    }

    public ArrayValue(GraphQlExpression... values) {
        this.values.addAll(Arrays.asList(values));
    }

    public void add(GraphQlExpression value) {
        values.add(value);
    }

    @Override
    public String getQuery() {
        StringBuilder builder = new StringBuilder("[");
        for (Iterator<GraphQlExpression> it = values.iterator(); it.hasNext(); ) {
            builder.append(it.next().getQuery());
            // The separator goes only between elements: no elements give "[]", and the values 1,
            // 2, 3 give "[1, 2, 3]".
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append(']').toString();
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return values.equals(((ArrayValue) o).values);
    }
}
