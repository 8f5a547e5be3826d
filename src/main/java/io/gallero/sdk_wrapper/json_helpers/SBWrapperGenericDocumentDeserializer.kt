package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.sdk.common.toMap
import org.json.JSONObject
import java.lang.reflect.Type

class SBWrapperGenericDocumentDeserializer : JsonDeserializer<GenericDocument> {
    /**
     * A null element gives null. Any element that is not a JSON object makes asJsonObject throw
     * before the SDK sees it.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GenericDocument? {
        // Convert the Gson object to org.json and let the SDK build the document from its map form
        return json?.let { value ->
            val jsonObject = JSONObject(value.asJsonObject.toString())
            GenericDocumentJson.fromJson(jsonObject.toMap())
        }
    }
}
