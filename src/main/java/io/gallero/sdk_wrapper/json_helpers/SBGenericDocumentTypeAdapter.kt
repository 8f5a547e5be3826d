package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.toMap
import org.json.JSONObject

class SBGenericDocumentTypeAdapter : TypeAdapter<GenericDocument>() {
    override fun write(out: JsonWriter?, value: GenericDocument?) {
        // A null writer writes nothing. A null document writes JSON null.
        if (out == null) return
        val json = value?.toJson()
        if (json != null) {
            // commonType is converted before writing, so that read() can reverse it.
            json.fixCommonType(toJson = true)
            // The JSON text is written inline as raw JSON, not as a quoted string.
            if (out.jsonValue(json.toString()) != null) return
        }
        out.nullValue()
    }

    override fun read(reader: JsonReader?): GenericDocument? {
        return reader?.let {
            // The next value must be a JSON object. asJsonObject throws for arrays, primitives and
            // null.
            val jsonObj: JSONObject = JSONObject(
                JsonParser.parseReader(it)
                    .asJsonObject.toString()
            )
            // commonType must be restored before GenericDocumentJson parses the map.
            jsonObj.fixCommonType(toJson = false)
            GenericDocumentJson.fromJson(jsonObj.toMap())
        }
    }
}
