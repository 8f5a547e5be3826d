/*
 * Holds a Swiss QR field's type, its text value and a JSON readable label.
 */
package io.gallero.sdk_wrapper.models

import androidx.annotation.Keep

import com.google.gson.JsonElement

import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType

@Keep
class SBWrapperSwissQRDocumentField(
    var type: SwissQRDocumentFieldType,
    var value: String
) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var typeHumanReadableString: JsonElement
}
