package com.atlassian.mobilekit.renderer.core.render

/**
 * Metadata a table cell gives its children, so they can render for a cell (code blocks, for
 * instance, are highlighted at once instead of in the background).
 */
class IsInsideTableCellMarker
