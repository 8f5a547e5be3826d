package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * This extension function copies the content of a URI to a file in the specified directory.
 * It returns the created File instance.
 */
internal fun Uri.toFileInDirectory(
    directory: File,
    contentResolver: ContentResolver
): File {
    // openInputStream can return null; that case throws with the URI's path.
    val inputStream = contentResolver.openInputStream(this)
        ?: throw SBWrapperExceptions.SBWrapperFileProcessError(path)
    // use closes the input stream even when copying fails.
    return inputStream.use { input ->
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(contentResolver.getType(this)) // e.g. "jpg", "png"

        // A random UUID name keeps separate copies in one directory apart.
        val uniqueFileName = "${UUID.randomUUID()}.$extension"
        val outputFile = File(directory, uniqueFileName)
        FileOutputStream(outputFile).use { output ->
            // Copy the input stream to the output stream in chunks
            val buffer = ByteArray(4096)
            var bytesRead: Int
            // read returns -1 at end of stream, which ends the loop.
            while (input.read(buffer).also { bytesRead = it } > 0) {
                output.write(buffer, 0, bytesRead)
            }
            output.flush() // Ensure all data is written to the file
        }
        outputFile
    }
}
