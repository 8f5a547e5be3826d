/*
 * Serializes a nullable array of Uri values as a JSON array of their string forms, passing the
 * built list to the Gson context.
 */
package io.gallero.sdk_wrapper.json_helpers

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SBWrapperArrayUriSerializer : JsonSerializer<Array<Uri>?> {
    override fun serialize(src: Array<Uri>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null array, or a null context, yields null instead of a JSON element.
        return src?.let { array ->
            context?.serialize(arrayListOf<String>().apply {
                array.forEach { value ->
                    add(value.toString())
                }
            })
        }
    }
}
