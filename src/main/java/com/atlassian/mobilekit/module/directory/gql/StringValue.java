/*
 * Builds the literal character by character. Each of the five characters that could end or break
 * the literal is replaced by its backslash escape, and every other character is copied unchanged.
 */
package com.atlassian.mobilekit.module.directory.gql;

/**
 * A GraphQl string literal: the value in double quotes, with backslashes, quotes and line breaks
 * escaped. A null value is sent as null.
 */
public class StringValue implements GraphQlExpression {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String getQuery() {
        if (value == null) {
            // Written as the bare keyword without quotes, so a null argument stays distinct from
            // the text "null".
            return "null";
        }
        StringBuilder builder = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Example: the input a"b followed by a line break becomes "a\"b\n", with the
            // backslashes as literal characters in the query.
            switch (c) {
                case '"': builder.append("\\\""); break;
                case '\\': builder.append("\\\\"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                default: builder.append(c);
            }
        }
        return builder.append('"').toString();
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StringValue other = (StringValue) o;
        // Compares the raw unescaped value, so a null StringValue equals only another null
        // StringValue.
        return value == null ? other.value == null : value.equals(other.value);
    }
}
