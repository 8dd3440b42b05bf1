/*
 * Adds no members of its own and only extends AppComponent under a second interface type.
 */
package com.atlassian.android.confluence.core.module;

public interface ConfluenceComponent extends AppComponent {
}
