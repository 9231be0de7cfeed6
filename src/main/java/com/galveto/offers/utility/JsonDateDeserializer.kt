package com.galveto.offers.utility

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

class JsonDateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        val text = json.asJsonPrimitive.asString
        return try {
            // Keeps the characters between the first six and the last two, which must parse as
            // epoch milliseconds; otherwise (or for a shorter text) the current time is used.
            Date(java.lang.Long.parseLong(text.substring(6, text.length - 2)));
        } catch (e: RuntimeException) {
            Date()
        }
    }


}
