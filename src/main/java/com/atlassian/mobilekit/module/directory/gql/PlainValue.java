/*
 * Writes its value through String.valueOf with no quoting or escaping, so the text must already be
 * valid GraphQL. A null value writes the bare word null.
 */
package com.atlassian.mobilekit.module.directory.gql;

/**
 * A value written as it is: a field name, a number, a boolean or an enum constant, e.g. 20 or
 * true.
 */
public class PlainValue implements GraphQlExpression {
    private final Object value;

    public PlainValue(Object value) {
        this.value = value;
    }

    @Override
    public String getQuery() {
        return String.valueOf(value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlainValue other = (PlainValue) o;
        // Equality is by the wrapped value, so PlainValue(1) equals PlainValue(1) but not
        // PlainValue(1L), nor a StringValue with the same text.
        return value == null ? other.value == null : value.equals(other.value);
    }
}
