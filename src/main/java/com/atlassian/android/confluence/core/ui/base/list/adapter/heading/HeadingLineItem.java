/*
 * Holds one row of a sectioned list: its view type, the section it belongs to, and for content
 * rows the item and its 0-based index within the section. Headings are built with null content and
 * a null index. Equality and hashing cover all four fields.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter.heading;

/**
 * Class containing metadata for an entry in a list that has headings. Can be used as the data
 * object for a single item or a heading
 */
public class HeadingLineItem<T> {

    private final int viewType;

    private final SectionSpec<T> sectionSpec;

    private final T content;

    /**
     * Boxed Integer so that heading rows can hold null.
     */
    private final Integer positionWithinSection;

    public HeadingLineItem(int viewType, SectionSpec<T> sectionSpec, T content,
                           Integer positionWithinSection) {
        this.viewType = viewType;
        this.sectionSpec = sectionSpec;
        this.content = content;
        this.positionWithinSection = positionWithinSection;
    }

    public int getViewType() {
        return viewType;
    }

    public SectionSpec<T> getSectionSpec() {
        return sectionSpec;
    }

    public T getContent() {
        return content;
    }

    public Integer getPositionWithinSection() {
        return positionWithinSection;
    }

    @Override
    public String toString() {
        return "HeadingLineItem{" +
                "viewType=" + viewType +
                ", content=" + content +
                ", sectionSpec=" + sectionSpec +
                ", positionWithinSection=" + positionWithinSection +
                '}';
    }

    /**
     * Sections are compared with SectionSpec.equals, which looks only at id and heading text. Two
     * rows from sections with equal ids and texts but different filters therefore count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeadingLineItem that = (HeadingLineItem) o;

        if (viewType != that.viewType) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (sectionSpec != null ? !sectionSpec.equals(that.sectionSpec) :
                that.sectionSpec != null)
            return false;
        return positionWithinSection != null ? positionWithinSection.equals(that.positionWithinSection)
                : that.positionWithinSection == null;
    }

    @Override
    public int hashCode() {
        int result = viewType;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (sectionSpec != null ? sectionSpec.hashCode() : 0);
        result = 31 * result + (positionWithinSection != null ? positionWithinSection.hashCode() : 0);
        return result;
    }
}
