/*
 * GraphQL selection calling User:CloudUser with userId and cloudId arguments and requesting only
 * the id field; both ids go to NameValue as plain strings rather than wrapped in StringValue.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.gql.Entity;
import com.atlassian.mobilekit.module.directory.gql.Function;
import com.atlassian.mobilekit.module.directory.gql.NameValue;

import java.util.Arrays;

public class ProfileRequest extends Entity {

    public ProfileRequest(String userId, String cloudId) {
        super(
                new Function("User:CloudUser",
                    Arrays.asList(
                            new NameValue("userId", userId),
                            new NameValue("cloudId",cloudId)
                    )
                )
        );
    this.addField("id");
    }
}
