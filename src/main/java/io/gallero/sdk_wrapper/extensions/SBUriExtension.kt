package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

/**
 * decodes an image stored in a content Uri
 * like this and returns it as an android Bitmap.
 */
fun Uri.toBitmap(contentResolver: ContentResolver): Bitmap =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Requests a mutable bitmap, since ImageDecoder results are immutable by default.
        ImageDecoder.createSource(contentResolver, this).run {
            ImageDecoder.decodeBitmap(this) { decoder, _, _ -> decoder.isMutableRequired = true }
        }
    } else {
        // The pre-P path also applies the EXIF rotation and caps each side at 4096 pixels.
        this.decodeScaledBitmap(contentResolver)
    }

/**
 * Takes a Content URI and duplicates the image or document it points to into a file in our
 * temporary files directory. Returns the [java.io.File] of the copied file.
 */
fun Uri.contentToFile(contentResolver: ContentResolver): File {
    // Only content URIs are copied, and any other scheme throws.
    if (this.scheme == ContentResolver.SCHEME_CONTENT) {
        contentResolver.openInputStream(this).use { inputStream ->
            inputStream?.let {
                // An unknown MIME type gives a null extension, so the name ends in ".null".
                val extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(contentResolver.getType(this))
                val outputFile = File(SBStorageUtils.tmpFilesDirectory, "${UUID.randomUUID()}.$extension")

                FileOutputStream(outputFile).use { outputStream ->
                    val buffer = ByteArray(4 * 1024) //4KB
                    var read: Int
                    while (inputStream.read(buffer).also { read = it } > 0) {
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                }

                return outputFile
            }
            // Reached only when openInputStream returned null.
            throw SBExceptions.SBWrapperFileProcessError(this.path)
        }
    } else {
        throw SBExceptions.SBWrapperBaseRuntimeException("Uri lacks 'content' scheme: $this")
    }
}

/**
 * Adds a hash to the file URI that is derived from the respective file's length and content.
 */
fun Uri.withHash(): String {
    return try {
        // toFile throws for a non-file scheme, and the outer catch then returns the plain URI.
        val file = this.toFile()
        // The hash covers the length plus one sampled chunk, not the whole file.
        val messageDigest = MessageDigest.getInstance("MD5")
        // The 8-byte length is hashed so that files with the same sampled bytes but different
        // sizes still differ.
        val lengthBuffer = ByteBuffer.allocate(8).putLong(file.length()).array()
        messageDigest.update(lengthBuffer)

        return RandomAccessFile(file, "r").use {
            val bytes = ByteArray(32 * 1024)
            try {
                val bytesCountRequired = bytes.size.toLong()
                // For larger files only a chunk from the middle is hashed
                if (file.length() > bytesCountRequired) {
                    // For example, a 100000-byte file seeks to (100000 - 32768) / 2 = 33616.
                    val skipStart = (file.length() - bytesCountRequired) / 2
                    it.seek(skipStart)
                }
                // For files under 32 KB, the unread tail of the buffer stays zero and is still
                // hashed.
                it.read(bytes)
                messageDigest.update(bytes)
                val updatedUri = this@withHash.buildUpon()
                    .appendQueryParameter("minihash", BigInteger(1, messageDigest.digest()).toString(16))
                    .build()
                updatedUri.toString()
            } catch (e: Exception) {
                val defaultErrorMessage = "Error while hashing the URI"
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message ?: defaultErrorMessage)
                this@withHash.toString()
            }
        }
    } catch (e: Exception) {
        val defaultErrorMessage = "Error while hashing the URI"
        LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message ?: defaultErrorMessage)
        this@withHash.toString()
    }
}

private fun ExifInterface.getExifOrientationDegrees(): Int {
    // Flipped and transposed orientations map to 0, so only pure rotations are corrected.
    return when (this.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

private fun Uri.decodeScaledBitmap(contentResolver: ContentResolver): Bitmap {
    val exifOrientationDegrees = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // EXIF is read from its own stream, and getBitmap below opens the URI a second time.
        contentResolver.openInputStream(this).use {
            it?.let {
                val exif = ExifInterface(it)
                exif.getExifOrientationDegrees()
            } ?: 0
        }
    } else {
        0
    }

    @Suppress("DEPRECATION") // used for old devices
    var returnedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, this)
    val width = returnedBitmap.width
    val height = returnedBitmap.height

    // The longest side is capped at 4096 pixels and the aspect ratio is kept.
    val maxSize = 4096

    if (exifOrientationDegrees != 0 || width > maxSize || height > maxSize) {
        val matrix = Matrix()

        if (exifOrientationDegrees != 0) {
            // The rotation pivots on the centre, and createBitmap then moves the result back to
            // the origin.
            matrix.setRotate(exifOrientationDegrees.toFloat(), width / 2f, height / 2f)
        }

        if (width > maxSize || height > maxSize) {
            // For example, 8000x3000 gives 4096/8000 = 0.512, which is about 4096x1536.
            val scale = if (width > height) {
                maxSize.toFloat() / width
            } else {
                maxSize.toFloat() / height
            }

            // The scale is applied after rotation and uses the pre-rotation sides, and the longer
            // side is the same either way.
            matrix.postScale(scale, scale)
        }

        returnedBitmap = Bitmap.createBitmap(returnedBitmap, 0, 0, width, height, matrix, false)
    }
    return returnedBitmap
}
