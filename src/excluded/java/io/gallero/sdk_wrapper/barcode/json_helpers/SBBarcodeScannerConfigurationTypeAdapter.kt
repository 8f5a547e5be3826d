/*
 * Lets Gson handle BarcodeScannerConfiguration by going through the configuration's own JSON form.
 * A JSON null maps to null in both directions.
 */
package io.gallero.sdk_wrapper.barcode.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.barcode.BarcodeScannerConfiguration

import java.io.IOException

import org.json.JSONObject

class SBBarcodeScannerConfigurationTypeAdapter : TypeAdapter<BarcodeScannerConfiguration?>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: BarcodeScannerConfiguration?) {
        // jsonValue returns the writer, so nullValue is reached only when value is null; with a
        // null out nothing is written.
        if (value == null || out?.jsonValue(value.toJson().toString()) == null) out?.nullValue()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): BarcodeScannerConfiguration? {
        if (reader == null) {
            return null
        }
        return if (reader.peek() === JsonToken.NULL) {
            reader.skipValue()
            null
        } else {
            // asJsonObject throws when the next value is an array or a primitive instead of an
            // object.
            val jsonObject = JsonParser.parseReader(reader).asJsonObject
            BarcodeScannerConfiguration(JSONObject(jsonObject.toString()))
        }
    }
}
