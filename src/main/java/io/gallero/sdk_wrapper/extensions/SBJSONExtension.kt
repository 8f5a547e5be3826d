package io.gallero.sdk_wrapper.extensions

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import org.json.JSONArray
import org.json.JSONObject

/**
 * If receiver has a key with same name as [key], then return its value, otherwise return [defaultValue]
 */
fun JSONObject.getStringOrDefault(key: String, defaultValue: String?=null): String? {
    return if (this.has(key)) {
        // The default is used only when the key is absent, so a present key with a value of the
        // wrong type still fails.
        this.getString(key)
    } else {
        defaultValue
    }
}

/**
 * If receiver has a key with same name as [key], then return its value, otherwise return [defaultValue]
 */
fun JSONObject.getBooleanOrDefault(key: String, defaultValue: Boolean?=null): Boolean? {
    return if (this.has(key)) {
        // A present key that holds a non-boolean value throws JSONException instead of returning
        // the default.
        this.getBoolean(key)
    } else {
        defaultValue
    }
}

/**
 * If receiver has a key with same name as [key], then return its value, otherwise return [defaultValue]
 */
fun JSONObject.getIntOrDefault(key: String, defaultValue: Int?=null): Int? {
    return if (this.has(key)) {
        // A present key that holds a non-numeric value throws JSONException instead of returning
        // the default.
        this.getInt(key)
    } else {
        defaultValue
    }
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
