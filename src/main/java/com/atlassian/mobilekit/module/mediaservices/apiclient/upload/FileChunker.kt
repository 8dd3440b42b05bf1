/*
 * Splits a stream into fixed-size chunks lazily and tags each with its etag and offset. describe
 * runs the same pass but keeps only the chunk metadata.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import com.atlassian.media.common.Etag
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.Chunk
import java.io.InputStream

/**
 * Cuts a file's content into chunks of [CHUNK_SIZE] bytes (the last one shorter) and names each
 * by its etag, the way the media API stores uploads.
 */
class FileChunker {

    /**
     * The chunks of [input], read lazily one at a time; the caller closes the stream.
     */
    fun chunks(input: InputStream, chunkSize: Int = CHUNK_SIZE): Sequence<ChunkData> = sequence {
        var offset = 0L
        while (true) {
            // A fresh array is made for each chunk, because the yielded ChunkData keeps it;
            // reusing one array would overwrite chunks already handed out.
            val buffer = ByteArray(chunkSize)
            val length = readFully(input, buffer)
            if (length <= 0) break
            val bytes = if (length == chunkSize) buffer else buffer.copyOf(length)
            yield(ChunkData(Chunk(Etag.of(bytes, length).toString(), offset, length), bytes))
            offset += length
            // Example with 4 MiB chunks: a 10 MiB stream gives chunks of 4, 4 and 2 MiB at offsets
            // 0, 4194304 and 8388608. Exactly 8 MiB gives two chunks, and the third read returns
            // 0. An empty stream gives no chunks.
            if (length < chunkSize) break
        }
    }

    /**
     * The chunk list of [input], without keeping the bytes.
     */
    fun describe(input: InputStream): List<Chunk> = chunks(input).map { it.chunk }.toList()

    private fun readFully(input: InputStream, buffer: ByteArray): Int {
        var read = 0
        // read may fill less than was asked for, so this loops until the buffer is full or the
        // stream ends.
        while (read < buffer.size) {
            val count = input.read(buffer, read, buffer.size - read)
            if (count < 0) break
            read += count
        }
        return read
    }

    /**
     * A chunk and its bytes.
     */
    class ChunkData(val chunk: Chunk, val bytes: ByteArray)

    companion object {
        const val CHUNK_SIZE = 4 * 1024 * 1024
    }
}
