/*
 * Turns an image URI string into Base64 text and delivers it through a result delegate.
 * getImageData wraps the work in SBWrapper.runFunction and hands it to SBWrapper.threadPool, so
 * file reading and encoding happen off the caller's thread. loadImageData uses file URIs directly
 * and copies any other scheme to a temporary file, which it deletes once reading ends. Any
 * exception along the way is caught and sent as a failure, and both outcomes go out through the
 * delegate's main-thread helpers.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.content.ContentResolver
import android.util.Base64
import androidx.core.net.toFile
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import java.io.File

internal object SBImageOperations {

    /**
     * Reads image data from file and converts it to Base64 string on background thread.
     */
    fun getImageData(
            licenseInfo: SdkLicenseInfo,
            fileIOProcessor: FileIOProcessor,
            imageFileUri: String,
            resultDelegate: SBResultDelegate
    ) {
        // Unlike getLicenseInfo, this call leaves requiresValidLicense at its default.
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Only the queuing happens inside runFunction, so the result arrives later through the
            // delegate, never as a return value.
            SBWrapper.threadPool.execute { loadImageData(imageFileUri, fileIOProcessor, resultDelegate) }
        }
    }

    private fun loadImageData(
            imageFileUri: String,
            fileIOProcessor: FileIOProcessor,
            resultDelegate: SBResultDelegate
    ) {
        // Set only on the content branch, so the finally block below never deletes a caller's own
        // file.
        var shouldDeleteFileAfterLoading = false
        try {
            val imageUri = imageFileUri.toValidUriOrNull()
            val imageFile: File = when {
                imageUri == null -> null
                // A "file" scheme URI points at an existing file that is read in place and left
                // untouched.
                imageUri.scheme == ContentResolver.SCHEME_FILE -> imageUri.toFile()
                else -> {
                    // Other schemes are copied out through the content resolver, so the copy is
                    // marked for deletion before it exists.
                    shouldDeleteFileAfterLoading = true
                    imageUri.contentToFile(SBWrapper.application!!.contentResolver)
                }
            } ?: throw SBExceptions.SBWrapperUriParsingError()

            // If the processor's read throws, the raw bytes are read directly instead. The finally
            // block removes the temporary copy even when both reads fail.
            val bytes = try {
                try {
                    fileIOProcessor.read(imageFile)
                } catch (e: Exception) {
                    imageFile.readBytes()
                }
            } finally {
                // Content URIs are copied to a temporary file that is removed after reading.
                if (shouldDeleteFileAfterLoading) {
                    try {
                        imageFile.delete()
                    } catch (ex: Exception) {
                        LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Temporary image file deletion failed.")
                    }
                }
            }

            // Base64.DEFAULT wraps the output with line breaks, so long images yield multi-line
            // text.
            val base64ImageData = Base64.encodeToString(bytes, Base64.DEFAULT)

            // DS callers receive a JSON object whose base64ImageData field holds the text, while
            // every other SDK type receives the bare string.
            if (SBWrapper.sdkType == SBSDKType.DS) {
                val jsonResult = SBImageDataResult(base64ImageData)
                val jsonObject = SBWrapper.gson.toJSONObject(jsonResult)

                resultDelegate.sendSuccessOnMainThread(jsonObject)
            } else {
                resultDelegate.sendSuccessOnMainThread(base64ImageData)
            }
        } catch (e: Exception) {
            resultDelegate.sendFailureOnMainThread(e)
        }
    }
}
