package com.atlassian.mobilekit.module.feedback

import androidx.core.content.FileProvider

/**
 * Shares the feedback screenshot with viewer apps under the authority
 * "<package>.feedback.fileprovider" (paths in res/xml/mk_fb_file_paths.xml). A class of its own,
 * so it can be declared in the manifest next to the app's own FileProvider.
 */
class FeedbackFileProvider : FileProvider()
