package io.gallero.sdk_wrapper.barcode.operations.setup

import androidx.core.net.toFile
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.SBWrapper

/**
 * Copies each non-null config field onto this initializer and returns the same instance. Null
 * fields leave the initializer's own defaults in place.
 */
internal fun GalleroBarcodeScannerSDKInitializer.fromWrapperConfig(
    scannerSDKConfiguration: SBBSdkConfiguration
): GalleroBarcodeScannerSDKInitializer {

    withLogging(
        enabled = scannerSDKConfiguration.loggingEnabled,
        nativeLoggingEnabled = scannerSDKConfiguration.enableNativeLogging
    )

    // File encryption is switched on only when a mode is given. A password without a mode has no
    // effect, and a mode without a password is refused rather than encrypting with an empty key.
    scannerSDKConfiguration.fileEncryptionMode?.let { mode ->
        val password = requireNotNull(scannerSDKConfiguration.fileEncryptionPassword?.takeIf { it.isNotBlank() }) {
            "fileEncryptionMode needs a fileEncryptionPassword."
        }
        useFileEncryption(
            enabled = true,
            fileIOProcessor = AESEncryptedFileIOProcessor(password, mode)
        )
    }

    scannerSDKConfiguration.licenseKey?.let {
        // SBWrapper.application must be assigned before this runs, as initializeSdk does.
        license(SBWrapper.application!!, it)
    }

    scannerSDKConfiguration.useCameraX?.let {
        useCameraXRtuUi(it)
    }

    scannerSDKConfiguration.allowXnnpackAcceleration?.let {
        allowXnnpackAcceleration(it)
    }

    scannerSDKConfiguration.allowGpuAcceleration?.let {
        allowGpuAcceleration(it)
    }

    // The check uses storageBaseDirectory but the path comes from storageBaseDirectoryUri, so the
    // URI must be non-null whenever the directory is set.
    if (scannerSDKConfiguration.storageBaseDirectory != null) {
        val file = scannerSDKConfiguration.storageBaseDirectoryUri!!.toFile()
        sdkFilesDirectory(
            SBWrapper.application!!,
            file
        )
    }

    return this
}
