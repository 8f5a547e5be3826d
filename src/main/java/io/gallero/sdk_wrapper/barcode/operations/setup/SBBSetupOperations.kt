/*
 * Initializes the barcode wrapper and clears its stored files, reporting each outcome through a
 * result delegate. initializeSdk runs without needing initialization or a license. It records the
 * application on SBWrapper, parses the JSON configuration, and builds and runs the native
 * initializer. Then it sets the native and wrapper storage folders in SBStorageUtils and hands the
 * init info back to SBWrapper. cleanup first fetches license info, then deletes barcode images and
 * wrapper storage on the thread pool.
 */
package io.gallero.sdk_wrapper.barcode.operations.setup

import android.app.Application
import androidx.core.net.toFile
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import org.json.JSONObject

/**
 * Setup operations implementation.
 */
object SBBSetupOperations {

    /**
     * Sets up the Wrapper.
     */
    @JvmStatic
    fun initializeSdk(
        application: Application,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(
        null,
        resultDelegate,
        requiresInitialization = false,
        requiresValidLicense = false
    ) {
        // Set before the initializer is built, because fromWrapperConfig reads
        // SBWrapper.application with !! whenever a license key or storage base is given.
        SBWrapper.application = application
        SBWrapper.sdkType = SBSDKType.BS
        SBWrapper.loggerTag = SBBWrapper.loggerTag
        // The JSON object is turned into its string form and parsed by gson into
        // SBBSdkConfiguration.
        val configuration = SBWrapper.gson.fromJson(
            "$configurationAsJSON",
            SBBSdkConfiguration::class.java
        )

        // Only settings present in the configuration are applied, and an encryption mode without a
        // non-blank password makes requireNotNull throw here.
        val initializer = GalleroBarcodeScannerSDKInitializer()
            .fromWrapperConfig(configuration)

        val initInfo = initializer.initialize(application)

        // A custom base holds the wrapper folder inside it. For example, base /x gives native /x
        // and wrapper /x/gallero_sdk_wrapper. Without one, both folders sit side by side under
        // filesDir.
        if (configuration.storageBaseDirectory != null) {
            SBStorageUtils.baseNativeStorageDirectory = configuration.storageBaseDirectoryUri!!.toFile()

            SBStorageUtils.baseWrapperDirectory = configuration.storageBaseDirectoryUri!!
                .buildUpon()
                .appendPath(SBStorageUtils.WRAPPER_STORAGE_BASE_DIR)
                .build()
                .toFile()
        } else {
            SBStorageUtils.baseNativeStorageDirectory = File(application.filesDir, SBStorageUtils.NATIVE_STORAGE_BASE_DIR)

            SBStorageUtils.baseWrapperDirectory = File(application.filesDir, SBStorageUtils.WRAPPER_STORAGE_BASE_DIR)
        }

        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Wrapper v${SBBWrapper.wrapperVersion}")

        // Done last, so the delegate hears of the result only after both storage folders are set.
        SBWrapper.setWrapperInitializationAndSendResult(initInfo, resultDelegate)
    }

    /**
     * Remove all the stored files created using the Wrapper.
     */
    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        // A null license info ends cleanup here, before runFunction or any deletion runs.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cleaning storage folder ...")

            // Deletion runs on the thread pool, so this block returns at once and the result
            // reaches the delegate later on the main thread.
            SBWrapper.threadPool.execute {
                try {
                    SBBWrapper.barcodeFileStorage.cleanupBarcodeImagesDirectory()
                    SBStorageUtils.cleanupWrapperStorage()
                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate, "Cleanup successfully done.")
                } catch (e: Exception) {
                    // An exception from either step is reported as an unexpected error carrying
                    // its message, and a failure in image cleanup means wrapper storage is not
                    // cleaned.
                    SBResultDelegate.sendFailureOnMainThread(
                        resultDelegate,
                        SBExceptions.SBWrapperUnexpectedError(message = e.message)
                    )
                }
            }

        }
    }
}
