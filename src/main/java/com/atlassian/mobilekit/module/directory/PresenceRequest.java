/*
 * Single-user counterpart of PresenceBulkRequest: a Presence selection requesting the same four
 * fields, with the user id, the cloud id sent as organizationId, and product only when a product
 * id is given. Arguments come from a static helper because they are needed inside the super call,
 * before any instance code can run.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.gql.Entity;
import com.atlassian.mobilekit.module.directory.gql.Function;
import com.atlassian.mobilekit.module.directory.gql.GraphQlExpression;
import com.atlassian.mobilekit.module.directory.gql.NameValue;
import com.atlassian.mobilekit.module.directory.gql.StringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PresenceRequest extends Entity {
    PresenceRequest(String profileId, String cloudId, String productId) {
        super(new Function("Presence", generateArgs(profileId, cloudId, productId)));
        addField("message", "state", "type", "stateMetadata");
    }

    private static List<GraphQlExpression> generateArgs(String profileId, String cloudId, String productId) {
        List<GraphQlExpression> args = new ArrayList<>(Arrays.asList(NameValue.nameValuePair("userId", new StringValue(profileId)),
                NameValue.nameValuePair("organizationId", new StringValue(cloudId))));
        if (productId != null) {
            args.add(NameValue.nameValuePair("product", new StringValue(productId)));
        }
        return args;
    }
}
