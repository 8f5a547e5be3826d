/*
 * Gson adapter that passes GenericDocument through the SDK's own JSON form. Writing calls toJson,
 * converts every commonType value to snake upper case and embeds the result as raw JSON. Reading
 * parses the Gson tree, copies it into a JSONObject, reverses the commonType naming and rebuilds
 * the document from a map through GenericDocumentJson.fromJson.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.toMap
import io.gallero.sdk_wrapper.extensions.fromSnakeToUpperCamelCase
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase
import org.json.JSONArray
import org.json.JSONObject

class SBGenericDocumentTypeAdapter : TypeAdapter<GenericDocument>() {
    override fun write(out: JsonWriter?, value: GenericDocument?) {
        if (out == null) return
        val json = value?.toJson()
        if (json != null) {
            json.fixCommonType(toJson = true)
            // jsonValue writes the string as it stands, so the document is embedded as a nested
            // JSON object and not as a quoted string.
            if (out.jsonValue(json.toString()) != null) return
        }
        // Reached when the document is null or toJson gives null, and writes a JSON null.
        out.nullValue()
    }

    override fun read(reader: JsonReader?): GenericDocument? {
        return reader?.let {
            // The reader must be positioned at a JSON object; asJsonObject throws for any other
            // element.
            val jsonObj: JSONObject = JSONObject(
                JsonParser.parseReader(it)
                    .asJsonObject.toString()
            )
            jsonObj.fixCommonType(toJson = false)
            GenericDocumentJson.fromJson(jsonObj.toMap())
        }
    }
}

/**
 * Recursively converts every "commonType" value: to snake upper case when writing,
 * back to the SDK's naming when reading.
 */
fun JSONObject.fixCommonType(toJson: Boolean) {
    this.keys().forEach {
        val value = this.get(it)
        if ("commonType" == it) {
            if (toJson) {
                this.put(it, value.toString().toSnakeUpperCase())
            } else if (value != "NONE") {
                // Values longer than three characters go through the snake-to-camel conversion,
                // and shorter ones are only uppercased, so "abc" becomes "ABC".
                val fixedValue =
                    if (value.toString().length > 3) value.toString().fromSnakeToUpperCamelCase()
                    else value.toString().uppercase()
                this.put(it, fixedValue)
            }
        } else if (value is JSONObject) {
            // Nested objects are processed recursively, so commonType is converted at any depth.
            value.fixCommonType(toJson)
        } else if (value is JSONArray) {
            (0 until value.length()).forEach {
                value.get(it).let {
                    if (it is JSONObject) {
                        it.fixCommonType(toJson)
                    }
                }
            }
        }
    }
}
