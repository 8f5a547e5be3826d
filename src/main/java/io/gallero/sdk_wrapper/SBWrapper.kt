/*
 * Holds process-wide wrapper state (application, SDK type, shared Gson setup and a cached thread
 * pool) and gates wrapped operations. setWrapperInitializationAndSendResult marks the wrapper
 * initialized and reports a license-dependent message. After that, runFunction checks
 * initialization and license validity before running a call. Every failure goes to the delegate on
 * the main thread, and the caller gets null instead of a result.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.json_helpers.SBGenericDocumentTypeAdapter
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.json_helpers.SBWrapperArrayUriSerializer
import io.gallero.sdk_wrapper.operations.setup.SBInitializeSdkResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SBWrapper {
  internal var loggerTag = "GalleroSDKWrapper"
  internal var sdkType = SBSDKType.DS
  internal var application: Application? = null

  /**
   * Kept as a builder rather than only a Gson, so any instance created from it carries the
   * registered enum, GenericDocument and Uri-array adapters.
   */
  internal val gsonBuilder: GsonBuilder by lazy {
    GsonBuilder()
      .registerTypeAdapterFactory(SBGenericEnumTypeAdapterFactory())
      .registerTypeAdapter(GenericDocument::class.java, SBGenericDocumentTypeAdapter())
      .registerTypeAdapter(Array<Uri>::class.java, SBWrapperArrayUriSerializer())
  }

  @JvmField
  var gson: Gson = gsonBuilder.create()

  /**
   * Created only on first access; a cached pool starts threads on demand and reuses idle ones.
   */
  internal val threadPool: ExecutorService by lazy {
    Executors.newCachedThreadPool()
  }

  const val RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER_KEY =
    "barcodeValueFilter"

  internal var RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER: Regex? =
    null

  /**
   * The private setter means only setMockCameraPermissionGranted can change this flag.
   */
  internal var mockCameraPermissionGranted = false
    private set

  internal fun setMockCameraPermissionGranted(granted: Boolean) {
    mockCameraPermissionGranted = granted
  }

  /**
   * Set to true only by setWrapperInitializationAndSendResult and never reset in this object.
   */
  private var initialized = false
  /**
   * Checks run in order: initialization, then license, then the call. The first failing check
   * sends its message and returns null. Null therefore also covers a call that threw any
   * Throwable, including Errors, and a functionCall that itself returned null.
   */
  internal fun <T> runFunction(
    licenseInfo: SdkLicenseInfo?,
    resultDelegate: SBResultDelegate,
    requiresInitialization: Boolean = true,
    requiresValidLicense: Boolean = true,
    functionCall: () -> T
  ): T? {
    if (requiresInitialization && !initialized) {
      SBResultDelegate.sendFailureOnMainThread(
        resultDelegate,
        "Gallero ${sdkType} is not initialized. You must initialize the Gallero ${sdkType} before usage."
      )
      return null
    }
    // When requiresValidLicense is true, licenseInfo must be non-null; the message falls back to
    // the status's string when no status message exists.
    if (requiresValidLicense && !licenseInfo!!.isValid) {
      val msg = licenseInfo.licenseStatusMessage ?: (licenseInfo.status.toString())

      SBResultDelegate.sendFailureOnMainThread(
        resultDelegate,
        "Gallero ${sdkType} license is not valid. $msg"
      )
      return null
    }
    return try {
      functionCall()
    } catch (anyException: Throwable) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, anyException)
      null
    }
  }

  internal fun setWrapperInitializationAndSendResult(
    licenseInfo: SdkLicenseInfo,
    resultDelegate: SBResultDelegate
  ) {
    // Set before the license check, so the wrapper counts as initialized even with an invalid
    // license; runFunction then rejects only calls that require a valid license.
    initialized = true
    LoggerProvider.logger.i(loggerTag, "Checking license ...")
    var resultMessage = "Gallero ${sdkType} initialized"
    // For example, a valid trial license gives "Gallero DS initialized in trial mode. …", while an
    // invalid one gives "Gallero DS initialized with invalid license key. " followed by the status
    // message.
    if (licenseInfo.isValid) {
      if (licenseInfo.status == Status.StatusTrial) {
        resultMessage += " in trial mode. You can now test all features for 60 seconds."
      }
    } else {
      val msg = licenseInfo.licenseStatusMessage ?: (licenseInfo.status.toString())
      resultMessage += " with invalid license key. $msg"
    }
    // The DS type receives the message wrapped in SBInitializeSdkResult as a JSON object; other
    // types receive the bare string.
    if (sdkType == SBSDKType.DS) {
      val result = SBInitializeSdkResult(resultMessage)
      val resultJsonObject = SBWrapper.gson.toJSONObject(result)
      SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultJsonObject)
    } else SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultMessage)
  }
}
