package com.atlassian.mobilekit.module.mediaservices.viewer

import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile

/**
 * An artifact of the file chosen to show it, e.g. "document.pdf", with where to get it.
 */
internal data class NamedArtifact(val name: String, val artifact: MediaFile.Artifact) : MediaViewable
