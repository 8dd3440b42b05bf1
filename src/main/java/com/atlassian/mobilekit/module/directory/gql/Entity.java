/*
 * Builds a query selection block: the optional name, then the constructor expression's text, then
 * any added fields in braces. Each field renders through its own getQuery, so an Entity added as a
 * field produces a nested block. Fields keep the order in which they were added. Equality and
 * hashing look only at the constructor expression.
 */
package com.atlassian.mobilekit.module.directory.gql;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Represents a GraphQl Entity, with fields and embedded entities
 */
public class Entity implements GraphQlExpression {
    /**
     * Insertion-ordered set: adding a field equal to one already present is ignored, and output
     * follows the order fields were added.
     */
    private final Set<GraphQlExpression> fields;
    private final String name;
    /**
     * Must be non-null, since getQuery, hashCode and equals all call it.
     */
    private final GraphQlExpression constructor;

    public Entity(String name, GraphQlExpression constructor) {
        fields = new LinkedHashSet<>();
        this.name = name;
        this.constructor = constructor;
    }

    public Entity(GraphQlExpression constructor) {
        // Leaves the name null, so getQuery starts directly with the constructor's text.
        this(null, constructor);
    }

    public void addField(GraphQlExpression field) {
        fields.add(field);
    }

    /**
     * Adds plain fields to the entity.
     */
    public void addField(String... fields) {
        for (String v : fields) {
            addField(new PlainValue(v));
        }
    }

    @Override
    public String getQuery() {
        StringBuilder builder = new StringBuilder();
        // With no fields the braces are left out entirely, so the entity renders as just name plus
        // constructor.
        String fieldsClause = (fields.size() == 0) ? "" : ("{" + joinFields(fields) + "}");
        return builder.append((null != name) ? name : "").append(constructor.getQuery()) .append(fieldsClause).toString();
    }

    private static String joinFields(Set<GraphQlExpression> fields) {
        StringBuilder str = new StringBuilder();
        // Fields A and B give "A,\nB\n": commas go only between items, but every item, including
        // the last, is followed by a newline.
        for (Iterator<GraphQlExpression> it = fields.iterator(); it.hasNext(); ) {
            str.append(it.next().getQuery());
            if (it.hasNext()) {
                str.append(',');
            }
            str.append("\n");
        }
        return str.toString();
    }


    /**
     * Name and fields are ignored here and in equals, so two entities with equal constructors
     * match even when their selections differ; in a parent's field set the later one is dropped.
     */
    @Override
    public int hashCode() {
        return constructor.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Entity entity = (Entity) o;
        return constructor.equals(entity.constructor);
    }
}
