/*
 * Helpers for reading optional values from JSONObject, decoding it into a typed object with Gson,
 * and turning a JSONArray into a list.
 */
package io.gallero.sdk_wrapper.extensions

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only the key's presence is checked, so defaultValue is returned just when the key is absent.
 */
fun JSONObject.getStringOrDefault(key: String, defaultValue: String? = null): String? {
    return if(this.has(key)) this.getString(key)
    else defaultValue
}

fun JSONObject.getBooleanOrDefault(key: String, defaultValue: Boolean? = null): Boolean? {
    return if(this.has(key)) this.getBoolean(key)
    else defaultValue
}

fun JSONObject.getIntOrDefault(key: String, defaultValue: Int? = null): Int? {
    return if(this.has(key)) this.getInt(key)
    else defaultValue
}

/**
 * Goes through the JSON text, and any Gson failure is rethrown as DecodingError with the target
 * class name.
 */
fun <T> JSONObject.deserialize(classOfT: Class<T>): T {
    return try {
        SBWrapper.gson.fromJson(toString(), classOfT)
    } catch (e: Throwable) {
        throw SBWrapperError.DecodingError(classOfT.simpleName + ". " + e.message)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.toListUnsafe(): List<T> {
    return (0 until this.length()).map {
        this[it]
    } as List<T>
}
