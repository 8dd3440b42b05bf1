/*
 * Renders a call as the name followed by its arguments' queries in parentheses, separated by ", ".
 * Arguments can be any expressions, such as the NameValue pair built by func. Equality and hashing
 * cover both the name and the argument list in order.
 */
package com.atlassian.mobilekit.module.directory.gql;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Corresponds to GraphQl function - function name and arguments.
 */
public class Function implements GraphQlExpression {
    private final String name;
    private final List<? extends GraphQlExpression> args;

    public Function(String name, GraphQlExpression arg) {
        this.name = name;
        this.args = Collections.singletonList(arg);
    }

    /**
     * The list is stored as given, not copied, so the query and hash reflect its contents whenever
     * they are computed.
     */
    public Function(String name, List<? extends GraphQlExpression> args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public String getQuery() {
        StringBuilder builder = new StringBuilder();
        for (Iterator<? extends GraphQlExpression> iterator = args.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next().getQuery());
            if (iterator.hasNext()) {
                builder.append(", ");
            }

        }
        // Two arguments with queries a and b give name(a, b); an empty list gives name().
        return name + "(" + builder.toString() + ")";
    }

    /**
     * Shortcut for a one-argument call: renders as name(argName: q), where q is the query of a
     * PlainValue wrapping val.
     */
    public static GraphQlExpression func(String name, String argName, String val) {
        return new Function(name, NameValue.nameValuePair(argName, val));
    }

    @Override
    public int hashCode() {
        // List equality is element by element in order, so a singleton list and a one-element
        // ArrayList with equal contents hash and compare the same.
        return 31 * name.hashCode() + args.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Function function = (Function) o;

        if (!name.equals(function.name)) return false;
        return args.equals(function.args);
    }
}
