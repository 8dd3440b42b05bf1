/*
 * Paged UserSearch request that matches the query text against displayName within one cloud and
 * requests each user's id. first and offset go straight to the paged base class together with any
 * extra parameters.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.gql.GraphQlExpression;
import com.atlassian.mobilekit.module.directory.gql.GraphQlPagedRequest;
import com.atlassian.mobilekit.module.directory.gql.NameValue;
import com.atlassian.mobilekit.module.directory.gql.StringValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UserSearchRequest extends GraphQlPagedRequest {
    public UserSearchRequest( String cloudId, String query, int first, int offset ) {
        // The short form adds no extra parameters, only the displayName and cloudId arguments.
        this( cloudId, query, first, offset, new HashMap<String, GraphQlExpression>( 0 ) );
    }

    public UserSearchRequest( String cloudId, String query, int first, int offset, Map<String, GraphQlExpression> params ) {
        super( "UserSearch", first, offset,
                Arrays.asList( new NameValue( "displayName", new StringValue( query ) ),
                                new NameValue( "cloudId", new StringValue( cloudId )) ),
                params );
        this.addField( "id" );
    }
}
