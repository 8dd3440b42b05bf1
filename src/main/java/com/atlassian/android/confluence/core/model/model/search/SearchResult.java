/*
 * Wraps one search hit for display. from() turns a REST search result into this immutable value,
 * converting the embedded content with VanillaContent.from and reducing the result's global
 * container to just its title as the space name. The title and excerpt are kept as received. The
 * timestamp and its friendly text form are stored side by side. Equality, hashing and toString
 * cover all seven fields.
 */
package com.atlassian.android.confluence.core.model.model.search;

import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult;

import org.joda.time.DateTime;

public class SearchResult {
    private final VanillaContent content;
    private final String highlightedTitle;
    private final String highlightedExcerpt;
    private final String urlPath;
    private final String spaceName;
    /**
     * Kept alongside friendlyLastModified; the two come from separate REST fields, and neither is
     * derived from the other here.
     */
    private final DateTime lastModified;
    private final String friendlyLastModified;

    public SearchResult(VanillaContent content, String highlightedTitle,
            String highlightedExcerpt, String urlPath, String spaceName, DateTime lastModified,
            String friendlyLastModified) {
        this.content = content;
        this.highlightedTitle = highlightedTitle;
        this.highlightedExcerpt = highlightedExcerpt;
        this.urlPath = urlPath;
        this.spaceName = spaceName;
        this.lastModified = lastModified;
        this.friendlyLastModified = friendlyLastModified;
    }

    /**
     * A null input yields null instead of throwing, so callers that map lists of results must
     * handle null entries. The space name is null when the result has no global container and
     * otherwise is that container's title; a container titled "Engineering" gives spaceName
     * "Engineering".
     */
    public static SearchResult from(RestSearchResult result) {
        if (result == null) {
            return null;
        }
        return new SearchResult(
                VanillaContent.from(result.getContent()),
                result.getTitle(),
                result.getExcerpt(),
                result.getUrlPath(),
                result.getResultGlobalContainer() != null ? result.getResultGlobalContainer().getTitle() : null,
                result.getLastModified(),
                result.getFriendlyLastModified()
        );
    }

    public VanillaContent getContent() {
        return content;
    }

    public String getHighlightedTitle() {
        return highlightedTitle;
    }

    public String getHighlightedExcerpt() {
        return highlightedExcerpt;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return "SearchResult{"
                + "content="
                + content
                + ", highlightedTitle='"
                + highlightedTitle
                + '\''
                + ", highlightedExcerpt='"
                + highlightedExcerpt
                + '\''
                + ", urlPath='"
                + urlPath
                + '\''
                + ", spaceName='"
                + spaceName
                + '\''
                + ", lastModified="
                + lastModified
                + ", friendlyLastModified='"
                + friendlyLastModified
                + '\''
                + '}';
    }

    /**
     * Compares the seven fields one by one with null-safe checks and returns false at the first
     * difference, so two results whose fields are all null are equal.
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SearchResult that = (SearchResult) o;

        if (content != null ? !content.equals(that.content) : that.content != null) {
            return false;
        }
        if (highlightedTitle != null ? !highlightedTitle.equals(that.highlightedTitle)
                : that.highlightedTitle != null) {
            return false;
        }
        if (highlightedExcerpt != null ? !highlightedExcerpt.equals(that.highlightedExcerpt)
                : that.highlightedExcerpt != null) {
            return false;
        }
        if (urlPath != null ? !urlPath.equals(that.urlPath) : that.urlPath != null) {
            return false;
        }
        if (spaceName != null ? !spaceName.equals(that.spaceName) : that.spaceName != null) {
            return false;
        }
        if (lastModified != null ? !lastModified.equals(that.lastModified) : that.lastModified != null) {
            return false;
        }
        return friendlyLastModified != null ? friendlyLastModified.equals(that.friendlyLastModified)
                : that.friendlyLastModified == null;
    }

    /**
     * Folds the same fields as equals in the same order with multiplier 31, with null fields
     * adding 0, so equal results always hash alike.
     */
    @Override
    public int hashCode() {
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (highlightedTitle != null ? highlightedTitle.hashCode() : 0);
        result = 31 * result + (highlightedExcerpt != null ? highlightedExcerpt.hashCode() : 0);
        result = 31 * result + (urlPath != null ? urlPath.hashCode() : 0);
        result = 31 * result + (spaceName != null ? spaceName.hashCode() : 0);
        result = 31 * result + (lastModified != null ? lastModified.hashCode() : 0);
        result = 31 * result + (friendlyLastModified != null ? friendlyLastModified.hashCode() : 0);
        return result;
    }
}
