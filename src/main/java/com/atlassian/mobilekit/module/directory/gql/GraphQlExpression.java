package com.atlassian.mobilekit.module.directory.gql;

/**
 * Represents a GraphQl expression.
 */
public interface GraphQlExpression {
    /**
     * Returns this expression's GraphQL text. Composite expressions concatenate their children's
     * results.
     */
    String getQuery();
}
