package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk_wrapper.extensions.fromSnakeToUpperCamelCase
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Recursively converts every "commonType" value: to snake upper case when writing,
 * back to the SDK's naming when reading.
 */
fun JSONObject.fixCommonType(toJson: Boolean) {
    // put only replaces keys that already exist, so iterating the same object stays valid.
    this.keys().forEach {
        val value = this.get(it)
        if ("commonType" == it) {
            if (toJson) {
                this.put(it, value.toString().toSnakeUpperCase())
            } else if (value != "NONE") {
                // Values of three characters or fewer are only uppercased: "ab" becomes "AB".
                // Longer ones go through fromSnakeToUpperCamelCase.
                val fixedValue =
                    if (value.toString().length > 3) value.toString().fromSnakeToUpperCamelCase()
                    else value.toString().uppercase()
                this.put(it, fixedValue)
            }
        } else if (value is JSONObject) {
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
