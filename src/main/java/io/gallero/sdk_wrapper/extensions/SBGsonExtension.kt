/*
 * Gson-serializes an object, then reparses the text as a JSONObject; JSON that is not an object
 * makes the JSONObject constructor throw.
 */
package io.gallero.sdk_wrapper.extensions

import com.google.gson.Gson
import org.json.JSONObject

fun Gson.toJSONObject(src: Any): JSONObject = JSONObject(this.toJson(src))
