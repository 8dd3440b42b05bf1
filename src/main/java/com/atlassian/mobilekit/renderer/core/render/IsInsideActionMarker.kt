package com.atlassian.mobilekit.renderer.core.render

/**
 * Metadata a task item gives its children, so they can render as part of an action (dates, for
 * instance, switch to relative wording).
 */
class IsInsideActionMarker
