/*
 * Converts color Ints to and from JSON. Writing always produces an eight-digit hex string. Reading
 * accepts null, a string parsed by toIntColor, or a plain number. The isArgb flag picks the byte
 * order for strings in both directions.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.extensions.toIntColor

/**
 * Json mapper based on [TypeAdapter] from the `gson` library.
 * Used to translate between json-strings and [Int] color values.
 */
internal open class SBColorIntTypeAdapter(private val isArgb: Boolean = true) : TypeAdapter<Int>() {
  override fun write(out: JsonWriter, value: Int?) {
    if (value == null) {
      out.nullValue()
    } else {
      val string = when (isArgb) {
        true -> "#%08X".format(value)
        // The int is rotated left by one byte before formatting, so 0x80FF0000 is written as
        // "#FF000080".
        false -> "#%08X".format(value.rotateLeft(8))
      }
      out.value(string)
    }
  }
  override fun read(reader: JsonReader): Int? = when (reader.peek()) {
    JsonToken.NULL -> {
      reader.nextNull()
      null
    }
    JsonToken.STRING -> {
      reader.nextString().toIntColor(isArgb)
    }
    JsonToken.NUMBER -> {
      reader.nextInt()
    }
    else -> throw IllegalArgumentException("Unsupported color ${reader.path} : ${reader.peek()}")
  }
}
