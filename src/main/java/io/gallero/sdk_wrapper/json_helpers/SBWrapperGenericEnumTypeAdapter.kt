/*
 * Converts enum values to and from JSON strings for any enum class. Writing passes the value's
 * toString through toSnakeUpperCase in an overridable hook. Reading looks the string up through
 * the enum's static valueOf by reflection. Subclasses override modifyEnumValueToWrite or
 * readNonEmptyEnumValue to change either direction, while the null and blank handling here stays
 * the same.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase

open class SBWrapperGenericEnumTypeAdapter<T>(private val enumClass: Class<in T>) : TypeAdapter<T?>() {

    override fun write(out: JsonWriter?, value: T?) {
        out?.let {
            // A null value, or a null result from the hook, is written as a JSON null.
            modifyEnumValueToWrite(value)?.let {
                out.value(it)
            } ?: out.nullValue()
        }
    }

    open fun modifyEnumValueToWrite(value: T?): String? {
        return value?.let { value.toString().toSnakeUpperCase() }
    }

    override fun read(reader: JsonReader?): T? {
        // A JSON null and blank strings read as null instead of reaching valueOf.
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reader?.nextString()?.takeIf { it.isNotBlank() }?.let { enumValue ->
            readNonEmptyEnumValue(enumValue)
        }
    }

    open fun readNonEmptyEnumValue(enumValue: String): T? {
        try {
            // valueOf is static, so invoke gets null as its receiver; a missing constant or any
            // reflection failure is rethrown as SBWrapperTypeError carrying the input.
            return enumClass.getMethod("valueOf", String::class.java).invoke(null, enumValue) as T?
        } catch (e: Exception) {
            throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        }
    }

}
