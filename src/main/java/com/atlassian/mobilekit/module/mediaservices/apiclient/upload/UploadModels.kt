/*
 * Gson-readable shapes of the upload endpoints' request and answer JSON. Every field is nullable
 * because an absent key leaves it null, and @Keep keeps class and field names intact so reflection
 * still matches the JSON keys.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import androidx.annotation.Keep

/**
 * One file to reserve with an upload: the collection it goes into and its occurrence key.
 */
@Keep
internal class FileDescriptor(val collection: String?, val occurrenceKey: String?)

/**
 * Answer of upload/createWithFiles: {"data": {"upload": {"id": ...}, "files": [{"id": ...}]}}.
 */
@Keep
internal class CreatedUploadResponse(val data: Data?) {
    @Keep
    class Data(val upload: Identified?, val files: List<Identified>?)
}

/**
 * Answer of chunk/probe: {"data": {"results": {"<etag>": {"exists": true}}}}.
 */
@Keep
internal class ProbeResponse(val data: Data?) {
    @Keep
    class Data(val results: Map<String, Result>?)

    @Keep
    class Result(val exists: Boolean?)
}

/**
 * Answer of file/upload: {"data": {"id": ...}}.
 */
@Keep
internal class CreatedFileResponse(val data: Identified?)

/**
 * The {"id": ...} object shared by several answers; id stays null when the key is missing.
 */
@Keep
internal class Identified(val id: String?)
