/*
 * Base Gson adapter for enums. It writes each value as its name in snake upper case and reads
 * strings back through the enum's static valueOf. Subclasses override the two open hooks to change
 * either direction.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase

open class SBGenericEnumTypeAdapter<T>(private val enumType: Class<in T>) : TypeAdapter<T>() {
    override fun write(out: JsonWriter?, value: T?) {
        if (out == null) return
        val enumValue = modifyEnumValueToWrite(value)
        if (enumValue != null) {
            out.value(enumValue)
        } else {
            out.nullValue()
        }
    }

    /**
     * Hook for subclasses to rename a value on output; a null return is written as JSON null.
     */
    open fun modifyEnumValueToWrite(value: T?): String? {
        return value?.toString()?.toSnakeUpperCase()
    }

    override fun read(reader: JsonReader?): T? {
        // A JSON null reads as null.
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val enumValue: String? = reader?.nextString()
        // Blank strings read as null, just as a JSON null does.
        if (enumValue != null && enumValue.isNotBlank()) {
            return readNonEmptyEnumValue(enumValue)
        }
        return null
    }

    open fun readNonEmptyEnumValue(enumValue: String): T? {
        try {
            // valueOf is static, so it is invoked with a null receiver. Any failure, such as an
            // unknown name, is reported as SBWrapperTypeError.
            return enumType.getMethod("valueOf", String::class.java)
                .invoke(null, enumValue) as T?
        } catch (e: Exception) {
            throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
