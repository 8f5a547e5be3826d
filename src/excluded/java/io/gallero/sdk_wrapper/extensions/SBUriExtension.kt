/*
 * Turns content and file Uris into a local file, a Bitmap or an ImageRef. contentToFile copies a
 * content Uri into a randomly named file in the temporary directory. toImageRef loads file Uris by
 * path and every other scheme through an input stream. toBitmap builds on toImageRef and closes
 * the ImageRef after converting it. The default content resolver comes from SBWrapper.application,
 * which must be set when that default is used.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Any Uri without the content scheme, file Uris included, is rejected rather than copied.
 */
fun Uri.contentToFile(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): File {
    if (this.scheme != "content") throw SBWrapperError.InvalidUri(this.toString(), "Uri lacks 'content' scheme")

    val inputStream = contentResolver.openInputStream(this)
        ?: throw SBWrapperError.InvalidUri(this.toString(), "Input stream cannot be opened")

    // use closes the input stream even if copying throws; the file extension is looked up from the
    // Uri.
    return inputStream.use { input ->
        val fileExtension = SBCommonUtils.getExtensionFromUri(this, contentResolver)
        // The temporary file gets a random UUID as its name instead of the original file name
        File(
            SBStorageUtils.getTmpFilesDirectory(),
            "${UUID.randomUUID()}.${fileExtension}"
        ).also { file ->
            FileOutputStream(file).use { fos ->
                val buf = ByteArray(4096)
                var n: Int
                // Copies in 4096-byte chunks until read returns no more bytes; for example, 10000
                // bytes are written as 4096, 4096 and 1808.
                while (input.read(buf).also { n = it } > 0) fos.write(buf, 0, n)
                fos.flush()
            }
        }
    }
}

fun Uri.toBitmap(): Bitmap {
    // use closes the ImageRef once the bitmap is made, and a failed conversion throws through
    // getOrThrow.
    return toImageRef().use { it.toBitmap().getOrThrow() }
}


fun Uri.toImageRef(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): ImageRef {
    // Every scheme other than file goes through the input-stream branch.
    val imageRef = if (this.scheme == "file") {
        ImageRef.fromPath(this.path ?: throw SBWrapperError.InvalidPath(this.toString()))
            ?: throw SBWrapperError.InvalidPath(this.toString())
    } else {
        // Take the InputStream from this content URI and create an ImageRef from that
        val input = contentResolver.openInputStream(this) ?: throw SBWrapperError.InvalidUri(this.toString(), "Input stream cannot be opened")
        // The stream is closed as soon as the ImageRef has been created from it.
        input.use { ImageRef.fromInputStream(it) }
    }

    // A null ImageRef from either branch is reported as InvalidUri.
    return imageRef ?: throw SBWrapperError.InvalidUri(this.toString(), "Input stream cannot be opened")
}
