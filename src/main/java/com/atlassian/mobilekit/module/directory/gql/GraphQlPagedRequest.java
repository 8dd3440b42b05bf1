/*
 * Turns a paging request into an Entity whose constructor is a Function call with the given name.
 * The caller's arguments come first, then first and offset, then a filter dictionary only when
 * filters are given. Since the name passed to Entity is null, the query starts with that call.
 */
package com.atlassian.mobilekit.module.directory.gql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Represents paged request structure
 */
public class GraphQlPagedRequest extends Entity {
    private final String name;
    private final int first;
    private final int offset;
    private final List<NameValue> args;
    private final Map<String, GraphQlExpression> filters;

    public GraphQlPagedRequest(String name, int first, int offset, List<NameValue> args, Map<String, GraphQlExpression> filters) {
        // Arguments are assembled before super runs, so the call expression that drives query text
        // and equality is fixed at construction.
        super(new Function(name, buildArgs(first, offset, args, filters)));
        this.name = name;
        this.first = first;
        this.offset = offset;
        this.args = Collections.unmodifiableList(args);
        this.filters = filters;
    }

    /**
     * Copies args into a new list, so the caller's list is left unchanged; a null args list throws
     * at addAll.
     */
    private static List<NameValue> buildArgs(int first, int offset, List<NameValue> args, Map<String, GraphQlExpression> filters) {
        final List<NameValue> newArgs = new ArrayList<>();
        newArgs.addAll(args);
        newArgs.add(new NameValue("first",  new PlainValue(first)));
        newArgs.add(new NameValue("offset",  new PlainValue(offset)));
        // An empty map adds no filter argument; a null map throws here.
        if (!filters.isEmpty()) {
            newArgs.add(new NameValue("filter",  new DictionaryValue(filters)));
        }
        return newArgs;
    }
}
