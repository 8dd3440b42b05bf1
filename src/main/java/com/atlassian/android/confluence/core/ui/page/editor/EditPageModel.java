/*
 * Value snapshot holding a single publish-requested flag, with equality and hash code based only
 * on that flag.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

public class EditPageModel {
    private final boolean publishRequested;

    public EditPageModel(boolean publishRequested) {
        this.publishRequested = publishRequested;
    }

    public boolean isPublishRequested() {
        return publishRequested;
    }

    @Override
    public String toString() {
        return "EditPageModel{" +
            ", publishRequested=" + publishRequested +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        EditPageModel that = (EditPageModel) o;

        return publishRequested == that.publishRequested;
    }

    @Override
    public int hashCode() {
        // The hash is 1 when publish was requested and 0 otherwise, so equal models always hash
        // alike.
        int result = 0;
        result += (publishRequested ? 1 : 0);
        return result;
    }
}
