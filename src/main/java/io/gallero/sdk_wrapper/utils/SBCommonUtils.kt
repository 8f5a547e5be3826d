/*
 * Provides helpers that run a task on the Android main thread and derive a lowercase file
 * extension from a content or file URI.
 */
package io.gallero.sdk_wrapper.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import org.json.JSONObject

object SBCommonUtils {
    /**
     * Helper function that is used to call [runnable] on the main thread.
     * **/
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously before returning. Otherwise it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /**
     * Reads the configuration's barcode value filter pattern into a Regex; null when it is absent.
     */
    internal fun extractBarcodeValueFilter(configuration: JSONObject): Regex? =
        configuration.getStringOrDefault(SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER_KEY)?.toRegex()

    internal fun getExtensionFromUri(
        uri: Uri,
        contentResolver: ContentResolver = SBWrapper.application!!.contentResolver
    ): String {
        // Content URIs use the resolver's MIME type and file URIs the URL text, for example
        // photo.JPG gives "jpg". Any other scheme, an unmapped MIME type, or a file URL without a
        // readable extension yields null and throws InvalidUri.
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                // Get extension from content
                val fileType: String? = contentResolver.getType(uri)
                MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType)?.lowercase()
            }
            ContentResolver.SCHEME_FILE -> {
                // Get file extension from file URL
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase().ifEmpty { null }
            }
            else -> null
        } ?: throw SBWrapperError.InvalidUri("$uri", "Extension cannot be determined from the given URI")
    }
}
