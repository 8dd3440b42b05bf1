/*
 * Declares a multi-select suggestions interface that has no members.
 */
package com.atlassian.mobilekit.module.atlaskit.components.multiselect

interface MultiSelectSuggestionsAdapter
