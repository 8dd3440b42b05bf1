/*
 * Describes one list section: an id, a predicate that decides which items belong to it, and the
 * heading text shown above them. The constructor checks each argument with
 * StateUtils.checkNotNull. Equality and hashing use only id and heading text, not the filter.
 * HeadingAdapter uses specs as map keys, so two distinct specs with the same id and text would
 * share one group there.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter.heading;

import com.atlassian.android.common.utils.StateUtils;

import rx.functions.Func1;

/**
 * Model class for the heading section spec
 */
public class SectionSpec<T> {

    private final String id;

    private final Func1<T, Boolean> filter;

    private final String headingText;

    public SectionSpec(String id, Func1<T, Boolean> filter, String headingText) {
        StateUtils.checkNotNull(id, "id is null");
        StateUtils.checkNotNull(filter, "filter is null");
        StateUtils.checkNotNull(headingText, "headingText is null");

        this.id = id;
        this.filter = filter;
        this.headingText = headingText;
    }

    public String getId() {
        return id;
    }

    /**
     * Delegates to the filter and returns its boxed result unchanged.
     */
    public Boolean includesItem(T metadata) {
        return filter.call(metadata);
    }

    public String getHeadingText() {
        return headingText;
    }

    @Override
    public String toString() {
        return "SectionSpec{" +
                "id='" + id + '\'' +
                ", filter=" + filter +
                ", headingText='" + headingText + '\'' +
                '}';
    }

    /**
     * The filter is left out, so specs built separately with the same id and text compare equal
     * even though their filter instances differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SectionSpec that = (SectionSpec) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return headingText != null ? headingText.equals(that.headingText) : that.headingText == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (headingText != null ? headingText.hashCode() : 0);
        return result;
    }
}
