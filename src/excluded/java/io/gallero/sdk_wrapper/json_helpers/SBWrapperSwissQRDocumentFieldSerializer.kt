/*
 * Turns a SwissQRDocumentField into Gson JSON by copying its type and value into an
 * SBWrapperSwissQRDocumentField, adding the type's string form as a serialized element, and then
 * letting the context serialize that wrapper.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentField
import io.gallero.sdk_wrapper.models.SBWrapperSwissQRDocumentField

import java.lang.reflect.Type

class SBWrapperSwissQRDocumentFieldSerializer : JsonSerializer<SwissQRDocumentField> {
    override fun serialize(
        src: SwissQRDocumentField?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Either null yields no element.
        return if (src == null || context == null) {
            null
        } else {
            val swissQrField =
                SBWrapperSwissQRDocumentField(src.type, value = src.value)
            // The readable text of the field's type.
            val typeHumanReadableString = context.serialize(src.type.toString())
            // This is assigned before the wrapper is serialized below, so the output carries the
            // type text next to type and value.
            swissQrField.typeHumanReadableString = typeHumanReadableString
            // The wrapper, not src, becomes the returned JSON.
            context.serialize(swissQrField)
        }
    }
}
