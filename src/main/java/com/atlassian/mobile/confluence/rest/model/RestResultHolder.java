/*
 * A generic page of a list, filled by Gson; fields absent from a response, such as totalSize
 * outside search, stay null.
 */
package com.atlassian.mobile.confluence.rest.model;

import java.util.List;

/**
 * One page of a list: the items and where the page sits in the whole list. A page with fewer items
 * (size) than asked for (limit) is the last one.
 */
public class RestResultHolder<T> {

    private List<T> results;

    /**
     * start plus size gives the start of the next page: start 25 with size 25 leads to 50.
     */
    private Integer start;

    private Integer limit;

    private Integer size;

    /** all items of the list, where the server counts them (search) */
    private Integer totalSize;

    public List<T> getResults() {
        return results;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotalSize() {
        return totalSize;
    }
}
