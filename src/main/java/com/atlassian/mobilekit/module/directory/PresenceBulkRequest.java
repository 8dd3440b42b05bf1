/*
 * GraphQL selection asking PresenceBulk for message, state, type and stateMetadata of many users
 * in one call. Arguments are built by static helpers because they must exist before the superclass
 * constructor runs. userIds become a string array, the cloud id is sent as organizationId, and
 * product is appended only when a product id is given.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.gql.ArrayValue;
import com.atlassian.mobilekit.module.directory.gql.Entity;
import com.atlassian.mobilekit.module.directory.gql.Function;
import com.atlassian.mobilekit.module.directory.gql.GraphQlExpression;
import com.atlassian.mobilekit.module.directory.gql.NameValue;
import com.atlassian.mobilekit.module.directory.gql.StringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PresenceBulkRequest extends Entity {
    PresenceBulkRequest(List<String> userIds, String cloudId, String productId) {
        super(new Function("PresenceBulk", generateArgs(userIds, cloudId, productId)));
        addField("message", "state", "type", "stateMetadata");
    }

    private static List<GraphQlExpression> generateArgs(List<String> userIds, String cloudId, String productId) {
        // userIds must be non-null; their order is kept, and an empty list yields an empty array
        // argument.
        List<GraphQlExpression> args = new ArrayList<>(Arrays.asList(NameValue.nameValuePair("userIds", new ArrayValue(userIdsAsArray(userIds))),
                NameValue.nameValuePair("organizationId", new StringValue(cloudId))));
        if (productId != null) {
            args.add(NameValue.nameValuePair("product", new StringValue(productId)));
        }
        return args;
    }

    private static GraphQlExpression[] userIdsAsArray(final List<String> userIds){
        final GraphQlExpression[] args = new GraphQlExpression[userIds.size()];
        for (int i=0; i<userIds.size(); i++) {
            args[i] = new StringValue(userIds.get(i));
        }
        return args;
    }
}
