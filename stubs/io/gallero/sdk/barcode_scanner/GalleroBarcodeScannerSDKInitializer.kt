// Stand-in for the Gallero SDK's initializer (not served by any registry). It keeps the options it is
// given and starts the licence: with no key the 60-second trial, any key is refused.
package io.gallero.sdk.barcode_scanner

import android.app.Application
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.PlainFileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.util.Date

class GalleroBarcodeScannerSDKInitializer {
    private var loggingEnabled = false
    private var fileIOProcessor: FileIOProcessor = PlainFileIOProcessor()
    private var licenseKey: String? = null
    private var filesDirectory: File? = null
    private val options = mutableMapOf<String, Boolean>()

    fun withLogging(enabled: Boolean, nativeLoggingEnabled: Boolean = false) = apply {
        loggingEnabled = enabled
        options["nativeLogging"] = nativeLoggingEnabled
    }

    fun useFileEncryption(enabled: Boolean, fileIOProcessor: FileIOProcessor) = apply {
        this.fileIOProcessor = if (enabled) fileIOProcessor else PlainFileIOProcessor()
    }

    fun license(application: Application, licenseKey: String) = apply { this.licenseKey = licenseKey }

    fun useCameraXRtuUi(enabled: Boolean) = apply { options["cameraX"] = enabled }

    fun allowXnnpackAcceleration(allowed: Boolean) = apply { options["xnnpack"] = allowed }

    fun allowGpuAcceleration(allowed: Boolean) = apply { options["gpu"] = allowed }

    fun sdkFilesDirectory(application: Application, directory: File) = apply { filesDirectory = directory }

    fun initialize(application: Application): SdkLicenseInfo {
        LoggerProvider.logger.enabled = loggingEnabled
        SdkState.filesDirectory = (filesDirectory ?: File(application.filesDir, "gallero-sdk")).apply { mkdirs() }
        SdkState.fileIOProcessor = fileIOProcessor
        SdkState.options = options.toMap()
        SdkState.licenseRefused = licenseKey != null
        SdkState.trialStart = System.currentTimeMillis()
        return SdkState.licenseInfo()
    }
}

/** What initialize leaves behind for every GalleroBarcodeScannerSDK instance. */
internal object SdkState {
    private const val TRIAL_MILLIS = 60_000L

    var filesDirectory: File? = null
    var fileIOProcessor: FileIOProcessor = PlainFileIOProcessor()
    var options: Map<String, Boolean> = emptyMap()
    var licenseRefused = false
    var trialStart: Long? = null

    fun licenseInfo(): SdkLicenseInfo {
        val start = trialStart
        return when {
            start == null -> SdkLicenseInfo(Status.StatusFailureNotSet, "The SDK is not initialized.", null)
            licenseRefused -> SdkLicenseInfo(Status.StatusFailureCorrupted, "The license key is invalid.", null)
            System.currentTimeMillis() < start + TRIAL_MILLIS ->
                SdkLicenseInfo(Status.StatusTrial, null, Date(start + TRIAL_MILLIS))
            else -> SdkLicenseInfo(Status.StatusFailureNotSet, null, null)
        }
    }
}
