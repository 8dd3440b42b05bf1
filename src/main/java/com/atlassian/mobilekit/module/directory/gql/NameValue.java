/*
 * Renders a pair as the name, a colon and a space, then the value's query, and compares by both
 * name and value.
 */
package com.atlassian.mobilekit.module.directory.gql;

/**
 * A pair Name: Value
 */
public class NameValue implements GraphQlExpression{
    private final String name;
    private final GraphQlExpression value;

    public NameValue(String name, GraphQlExpression value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Wraps the string in StringValue, whereas nameValuePair with a String wraps it in PlainValue,
     * so these two String entry points build pairs with different value types.
     */
    public NameValue(String name, String value) {
        this(name, new StringValue(value));
    }

    public static GraphQlExpression nameValuePair(String argName, String val) {
        return nameValuePair(argName, new PlainValue(val));
    }

    public static GraphQlExpression nameValuePair(String argName, GraphQlExpression val) {
        return new NameValue(argName, val);
    }

    @Override
    public String getQuery() {
        return name + ": " + value.getQuery();
    }

    /**
     * Name and value must be non-null; both are dereferenced here, in equals and in getQuery.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NameValue nameValue = (NameValue) o;

        if (!name.equals(nameValue.name)) return false;
        return value.equals(nameValue.value);
    }
}
