/*
 * Holds the SDK setup options for the barcode wrapper. Every field has a default, so a partial
 * configuration leaves the rest null or false. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package io.gallero.sdk_wrapper.barcode.operations.setup

import android.net.Uri

import androidx.annotation.Keep

import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBBSdkConfiguration(
    val licenseKey: String? = null,
    val loggingEnabled: Boolean = false,
    val enableNativeLogging: Boolean = false,
    /**
     * The base directory on the storage where the SDK persists its files.
     * Parsed into a URI by [storageBaseDirectoryUri].
     */
    val storageBaseDirectory: String? = null,
    val fileEncryptionMode: AESEncryptedFileIOProcessor.AESEncrypterMode? = null,
    val fileEncryptionPassword: String? = null,
    val useCameraX: Boolean? = null,
    val allowXnnpackAcceleration: Boolean? = null,
    val allowGpuAcceleration: Boolean? = null,
) {
    /**
     * Computed on every access. It is null when storageBaseDirectory is null; otherwise it is the
     * parsed URI. A path that is set but cannot be parsed throws SBWrapperUriParsingError instead
     * of yielding null.
     */
    val storageBaseDirectoryUri: Uri?
        get() = storageBaseDirectory?.let {
            it.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError("storageBaseDirectory URI path not found")
        }
}
