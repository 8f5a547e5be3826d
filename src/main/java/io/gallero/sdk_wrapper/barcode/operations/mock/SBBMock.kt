/*
 * Java-static camera mock entry. It fetches license info from SBBWrapper, stops when that is null,
 * and otherwise forwards to SBMock.camera.
 */
package io.gallero.sdk_wrapper.barcode.operations.mock

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBBMock {

    @JvmStatic
    fun camera(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBMock.camera(licenseInfo, argsAsJson, resultDelegate)
    }
}
