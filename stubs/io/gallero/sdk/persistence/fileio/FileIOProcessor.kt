// Stand-in for the Gallero SDK's file I/O (not served by any registry): how the SDK reads and writes its files.
package io.gallero.sdk.persistence.fileio

import java.io.File

interface FileIOProcessor {
    fun read(file: File): ByteArray

    fun write(file: File, bytes: ByteArray)
}

/** Plain bytes, the SDK's default when file encryption is off. */
class PlainFileIOProcessor : FileIOProcessor {
    override fun read(file: File): ByteArray = file.readBytes()

    override fun write(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
