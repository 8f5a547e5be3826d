package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.toJson
import java.lang.reflect.Type

class SBWrapperGenericDocumentSerializer : JsonSerializer<GenericDocument> {
    /**
     * Null input gives null; otherwise the output keeps whatever structure the SDK's toJson
     * produces, at the cost of a string reparse.
     */
    override fun serialize(
        src: GenericDocument?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Use the SDK's own JSON form of the document and reparse it as a Gson element
        return src?.let { JsonParser.parseString(it.toJson().toString()) }
    }
}
