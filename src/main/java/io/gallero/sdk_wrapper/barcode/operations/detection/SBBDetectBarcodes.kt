/*
 * Runs barcode detection on an image after a license check, passing the JSON arguments and the
 * shared SBBWrapper.barcodeDetector to SBDetectBarcodes.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBBDetectBarcodes {

	@JvmStatic
	fun detectOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
		val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

		SBDetectBarcodes.detectOnImage(
			licenseInfo,
			argsAsJson,
			SBBWrapper.barcodeDetector,
			resultDelegate
		)
	}

}
