package com.galveto.offers.utility

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

class JsonDateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        val asJsonPrimitive = json.asJsonPrimitive
        val s = asJsonPrimitive.asString
        return try {
            // Keeps the characters between the first six and the last two, which must parse as
            // epoch milliseconds; otherwise (or for a shorter text) the current time is used.
            Date(java.lang.Long.parseLong(s.substring(6, s.length - 2)));
        } catch (e: RuntimeException) {
            Date()
        }
    }


}
