package com.atlassian.android.common.attachments.model

import java.io.IOException

/**
 * The volume holding the download folder has less free space than the attachment needs.
 */
class NotEnoughSpaceException : IOException("Not enough space to store the attachment")
