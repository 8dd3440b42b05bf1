/*
 * Supplies one shared expression, EMPTY, whose query is always empty; the private constructor
 * allows no other instance.
 */
package com.atlassian.mobilekit.module.directory.gql;

/**
 * Represents empty string.
 */
public class Empty implements GraphQlExpression {
    public static final GraphQlExpression EMPTY = new Empty();

    private Empty() {
    }

    @Override
    public String getQuery() {
        return "";
    }
}
