package com.atlassian.mobilekit.module.actions

/**
 * Where the user meets an action or decision (a new document, an edit, a rendered document); the
 * same values the mentions report.
 */
typealias UserContext = com.atlassian.mobilekit.module.mentions.UserContext
