package io.gallero.sdk_wrapper.barcode

import android.app.Activity
import android.app.Application

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.fromJson
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.utils.SBWrapperSDKChecks
import io.gallero.sdk_wrapper.utils.SBWrapperStorageUtils

import java.io.File

import org.json.JSONObject

/**
 * Barcode SDK wrapper's operations end-points.
 */
object SBBWrapperOperations {

    /**
     * The operations version
     */
    @JvmField
    val sdkWrapperVersion: String = "5.1.0.0-LOCAL.1"

    /**
     * The Entry point to the SDK.
     * @param application the Application
     * @param configurationAsJSON SDK configurations as JSON
     * @param resultDelegate the callback.
     */
    @JvmStatic
    fun initializeSdk(
        application: Application,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?
    ) = SBWrapperSDKChecks.sdkFunction(null, resultDelegate, false, false) {
        // The log lines below read loggerTag, so these globals are set before any logging or SDK
        // call.
        SBWrapper.loggerTag = SBBWrapper.loggerTag
        SBWrapper.sdkType = SBSDKType.BS
        SBWrapper.application = application

        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Initializing Gallero Barcode SDK ...")
        // The configuration is passed as its string form, not as the JSONObject itself.
        val licenseInfo = GalleroBarcodeScannerSDKInitializer()
            .fromJson(configurationAsJSON.toString())
            .initialize(application)

        // The wrapper storage becomes a sibling of the barcode images directory. For example,
        // images in /x/barcodes give /x/sbw_storage. With no parent, it is nested inside the
        // images directory.
        val extDir = SBBWrapper.barcodeFileStorage.barcodeImagesDirectory
        val baseDir = extDir.parentFile ?: extDir
        SBWrapperStorageUtils.baseDirectory = File(baseDir, SBWrapperStorageUtils.WRAPPER_STORAGE_DIR)

        // This is set only after SDK initialization and storage setup, so an exception in either
        // step leaves it false.
        SBWrapperSDKChecks.isInitialized = true

        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Wrapper v$sdkWrapperVersion")
        // Success is reported even for an invalid license. Validity appears only in the message
        // text.
        reportLicenseStatus(licenseInfo, resultDelegate)
    }

    /**
     * Returns license status info.
     * @param resultDelegate the callback.
     */
    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBWrapperResultDelegate?) = runWithLicenseInfo(resultDelegate) {
        // License info comes from the barcode SDK accessor, and the shared operation formats the
        // reply.
        SBWrapperOperations.getLicenseInfo(it, resultDelegate)
    }

    /**
     * Detect barcodes on a provided image.
     * @param configurationAsJSON the configuration in JSON format, with which barcode detection should be run.
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun detectBarcodesOnImage(
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?
    ) = runWithLicenseInfo(resultDelegate) {
        // Shared detection logic is reused here with the barcode SDK's own detector.
        SBWrapperOperations.detectBarcodesOnImage(it, configurationAsJSON, resultDelegate, SBBWrapper.barcodeDetector)
    }

    /**
     * Extracts images from a provided PDF.
     * @param argsAsJSON the arguments in JSON format.
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun extractImagesFromPDF(
        argsAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?
    ) = runWithLicenseInfo(resultDelegate) {
        // Shared PDF extraction is reused here with the barcode SDK's images extractor.
        SBWrapperOperations.extractImagesFromPDF(it, argsAsJSON, resultDelegate, SBBWrapper.pdfImagesExtractor)
    }

    /**
     * Presents BarcodeScannerActivity.
     *
     * @param activity the current Activity/Context
     * @param configurationAsJSON configurations for the barcode scanner's UIConfigs in JSON
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
    ) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperOperations.startBarcodeScanner(activity, licenseInfo, configurationAsJSON, resultDelegate, BarcodeScannerActivity.ResultContract())
    }

    /**
     * Closes a BarcodeScannerActivity started by startBarcodeScanner. It still goes through the
     * license lookup, so it fails if the application was never set.
     */
    @JvmStatic
    fun closeBarcodeScanner(activity: Activity, resultDelegate: SBWrapperResultDelegate?) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
            BarcodeScannerActivity.forceClose(activity)
            // Clears the stored scanner reference once the activity has been told to close, then
            // reports success with no payload.
            SBWrapperOperations.barcodeScanner = null
            SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, null)
        }
    }

    /**
     * Presents BatchBarcodeScannerActivity.
     *
     * @param activity the current Activity/Context
     * @param configurationAsJSON configurations for the batch barcode scanner's UIConfigs in JSON
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun startBatchBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?
    ) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperOperations.startBatchBarcodeScanner(activity, licenseInfo, configurationAsJSON, resultDelegate, BatchBarcodeScannerActivity.ResultContract())
    }

    /**
     * Closes batch barcode scanner UseCase
     *
     * @param activity the current Activity/Context
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun closeBatchBarcodeScanner(activity: Activity, resultDelegate: SBWrapperResultDelegate?) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
            BatchBarcodeScannerActivity.forceClose(activity)
            // Same as for the single scanner: the batch scanner reference is dropped after the
            // forced close.
            SBWrapperOperations.batchBarcodeScanner = null
            SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, null)
        }
    }

    /**
     * Presents new barcode scanner API v2
     *
     * @param activity the current Activity/Context
     * @param configurationAsJSON configurations for the barcode scanner's UIConfigs in JSON
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     * @param updateDelegate the callback receiving updates as JSON.
     */
    @JvmStatic
    fun startBarcodeScannerV2(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        updateDelegate: ((JSONObject) -> Unit)? = null
    ) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperOperations.startBarcodeScannerV2(activity, licenseInfo, configurationAsJSON, resultDelegate, io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity.ResultContract(), updateDelegate)
    }

    /**
     * Cleans up the storage: removes the barcode images and the wrapper's storage.
     *
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on result or failure.
     */
    @JvmStatic
    fun cleanup(resultDelegate: SBWrapperResultDelegate?) = runWithLicenseInfo(resultDelegate) { licenseInfo ->
        SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cleaning storage folder ...")
            // The cleanup result is not sent from this block. cleanupStorage delivers it later
            // from the pool thread, so the call returns before the files are gone.
            SBWrapper.threadPool.execute {
                cleanupStorage(resultDelegate)
            }
        }
    }

    /**
     * Always called on a background thread
     * @see .cleanup
     */
    private fun cleanupStorage(resultDelegate: SBWrapperResultDelegate?) {
        try {
            // If this throws, the wrapper storage below is not cleaned and a single failure is
            // reported.
            SBBWrapper.barcodeFileStorage.cleanupBarcodeImagesDirectory()
            SBWrapperStorageUtils.cleanupWrapperStorage()
            SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, "Cleanup successfully done.")
        } catch (e: Exception) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, SBWrapperExceptions.SBWrapperUnexpectedError(e.message))
        }
    }

    /**
     * The core function for getting and passing down the [SdkLicenseInfo]
     * @param resultDelegate the {@link SBWrapperResultDelegate} to call on failure.
     */
    private fun <T> runWithLicenseInfo(
        resultDelegate: SBWrapperResultDelegate?,
        function: (SdkLicenseInfo) -> T
    ) {
        // Only SBWrapperApplicationNotSet is turned into a failure callback, and then the function
        // is never run. Any other exception from this accessor propagates to the caller.
        val barcodeScannerSDKLicenseInfo: SdkLicenseInfo = try {
            SBBWrapper.licenseInfo
        } catch (fail: SBExceptions.SBWrapperApplicationNotSet) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, fail)
            return
        }
        function(barcodeScannerSDKLicenseInfo)
    }

    /**
     * Checks the license and reports the status
     *
     * @param resultDelegate the callback.
     */
    private fun reportLicenseStatus(licenseInfo: SdkLicenseInfo, resultDelegate: SBWrapperResultDelegate?) {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Checking license ...")

        var msg = "Gallero Barcode SDK initialized"

        // A valid trial license gets the trial suffix. A valid non-trial license keeps the base
        // text unchanged.
        msg = if (licenseInfo.isValid) {
            if (licenseInfo.status == Status.StatusTrial) {
                "$msg in trial mode. You can now test all features for 60 seconds."
            } else {
                msg
            }
        } else {
            // A null status message becomes empty, so the text then ends with "key. ".
            val status = licenseInfo.licenseStatusMessage ?: ""
            "$msg with invalid license key. $status"
        }

        SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, msg)
    }
}
