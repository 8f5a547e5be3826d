/*
 * Writes a BarCodeFormattedResult as JSON with its documentFormat replaced by the snake upper case
 * form. Reading is not supported.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase

class SBWrapperBarCodeFormattedResultTypeAdapter: TypeAdapter<BarCodeFormattedResult?>() {
    override fun write(out: JsonWriter?, value: BarCodeFormattedResult?) {
        // A null writer writes nothing.
        if (out == null) {
            return
        }

        if (value == null) {
            out.nullValue()
            return
        }

        // Serializing with SBWrapper.gson and reparsing gives a mutable object, so documentFormat
        // can be overwritten before the result is written out.
        val jsonValue = JsonParser.parseString(SBWrapper.gson.toJson(value)).asJsonObject
        jsonValue.addProperty("documentFormat",  value.documentFormat.toSnakeUpperCase())

        out.jsonValue(jsonValue.toString())
    }

    override fun read(reader: JsonReader?): BarCodeFormattedResult? {
        return null
    }
}
