package io.gallero.sdk_wrapper.barcode.configurations

import androidx.annotation.Keep
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor.AESEncrypterMode

/**
 * Wrapper SDK configuration.
 */
@Keep
data class SBBWrapperSDKConfiguration(

    /**
     * License key.
     */
    var licenseKey: String? = null,

    /**
     * Turn on/off logging for Wrapper SDK.
     */
    var loggingEnabled: Boolean = false,

    /**
     * Turn on/off logging for Native Gallero SDK.
     */
    var enableNativeLogging: Boolean = false,

    /**
     * The storage base directory for the SDK.
     */
    var storageBaseDirectory: String? = null,

    /**
     * File encryption mode
     */
    var fileEncryptionMode: AESEncrypterMode? = null,

    /**
     * File encryption password
     */
    var fileEncryptionPassword: String? = null,

    /**
     * Turn on/off usage of CameraX API in camera modules.
     */
    var useCameraX: Boolean? = null,

    /**
     * Turn on/off acceleration with XNNPACK.
     */
    var allowXnnpackAcceleration: Boolean? = null,

    /**
     * Turn on/off GPU hardware acceleration.
     */
    var allowGpuAcceleration: Boolean? = null

)
