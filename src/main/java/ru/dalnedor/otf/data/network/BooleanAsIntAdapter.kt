/*
 * Converts JSON values to Kotlin Boolean for Gson: reading accepts booleans, numbers, strings and
 * null, while writing emits only plain JSON booleans or null.
 */
package ru.dalnedor.otf.data.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class BooleanAsIntAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    @Throws(IOException::class)
    override fun read(input: JsonReader): Boolean? {
        val peek = input.peek()
        return when (peek) {
            JsonToken.BOOLEAN -> input.nextBoolean()
            JsonToken.NULL -> {
                input.nextNull()
                null
            }
            // Any nonzero integer is true, so 2 reads as true and 0 as false.
            JsonToken.NUMBER -> input.nextInt() != 0
            JsonToken.STRING -> {
                val s = input.nextString()
                // Only "1" or "true", ignoring case, give true; any other text, such as "0" or
                // "yes", gives false.
                s.equals("1", true) || s.equals("true", true)
            }
            else -> {
                val value = input.nextString()
                throw IllegalStateException("Expected BOOLEAN or NUMBER but was $peek----$value")
            }
        }
    }

}
