/*
 * Configures the barcode scanner SDK initializer from a JSON string. Gson parses the string into
 * SBBWrapperSDKConfiguration. Logging is always set, then each other option that is present is
 * applied in turn, and the same initializer is returned for chaining.
 */
package io.gallero.sdk_wrapper.barcode.extensions

import androidx.core.net.toFile
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.configurations.SBBWrapperSDKConfiguration
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

fun GalleroBarcodeScannerSDKInitializer.fromJson(configurationAsJSON: String): GalleroBarcodeScannerSDKInitializer {

    val configuration = SBWrapper.gson.fromJson(configurationAsJSON, SBBWrapperSDKConfiguration::class.java)

    withLogging(configuration.loggingEnabled, configuration.enableNativeLogging)

    // Encryption is enabled only for a non-blank password; without a mode, the processor is built
    // from the password alone.
    configuration.fileEncryptionPassword?.let { encryptionPassword ->
        if (encryptionPassword.isNotBlank()) {
            val fileIOProcessor = configuration.fileEncryptionMode?.let { fileEncryptionMode ->
                AESEncryptedFileIOProcessor(encryptionPassword, fileEncryptionMode)
            } ?: run {
                AESEncryptedFileIOProcessor(encryptionPassword)
            }
            useFileEncryption(true, fileIOProcessor)
        }
    }

    // This call and the storage directory call both need SBWrapper.application to be set first,
    // since !! throws otherwise.
    configuration.licenseKey?.let { licenseKey ->
        license(SBWrapper.application!!, licenseKey)
    }

    configuration.useCameraX?.let { useCameraX ->
        useCameraXRtuUi(useCameraX)
    }

    configuration.allowXnnpackAcceleration?.let { allowXnnpackAcceleration ->
        allowXnnpackAcceleration(allowXnnpackAcceleration)
    }

    configuration.allowGpuAcceleration?.let { allowGpuAcceleration ->
        allowGpuAcceleration(allowGpuAcceleration)
    }

    configuration.storageBaseDirectory?.let { storageBaseDirectory ->
        if (storageBaseDirectory.isNotBlank()) {
            // A blank directory is ignored, but one that toValidUriOrNull rejects throws
            // SBWrapperUriParsingError.
            storageBaseDirectory.toValidUriOrNull()?.toFile()?.let { file ->
                sdkFilesDirectory(SBWrapper.application!!, file)
            } ?: throw SBWrapperExceptions.SBWrapperUriParsingError("URI path not found")
        }
    }


    return this
}
