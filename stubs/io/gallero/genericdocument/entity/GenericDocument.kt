// Stand-in for the Gallero SDK's generic document (not served by any registry): a typed document with
// its fields and child documents, and its JSON form.
package io.gallero.genericdocument.entity

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

data class GenericDocument(
    val type: String,
    val fields: List<Field> = emptyList(),
    val children: List<GenericDocument> = emptyList()
) : Serializable {
    data class Field(val type: String, val commonType: String?, val value: String) : Serializable
}

fun GenericDocument.toJson(): JSONObject = JSONObject().apply {
    put("type", type)
    put("fields", JSONArray(fields.map { field ->
        JSONObject().put("type", field.type).put("value", field.value).apply {
            field.commonType?.let { put("commonType", it) }
        }
    }))
    put("children", JSONArray(children.map { it.toJson() }))
}

object GenericDocumentJson {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromJson(map: Map<String, Any?>): GenericDocument = GenericDocument(
        type = map["type"] as String,
        fields = (map["fields"] as? List<Map<String, Any?>>).orEmpty().map {
            GenericDocument.Field(it["type"] as String, it["commonType"] as String?, it["value"] as String)
        },
        children = (map["children"] as? List<Map<String, Any?>>).orEmpty().map { fromJson(it) }
    )
}
