// Stand-in for Firebase Cloud Messaging's message (the real client needs Google Play services and
// Google's servers), read from the extras of the intent that carries it, keyed as FCM keys them:
// "gcm.notification.title" and "gcm.notification.body" make the notification (null when no
// "gcm.notification." key is there); every other extra, except "google."/"gcm." keys, "from",
// "collapse_key" and "message_type", is data.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(extras: Bundle) {

    val notification: Notification? =
        if (extras.keySet().any { it.startsWith(NOTIFICATION) }) {
            Notification(extras.getString(NOTIFICATION + "title"), extras.getString(NOTIFICATION + "body"))
        } else null

    @Suppress("DEPRECATION")
    val data: Map<String, String> = extras.keySet()
        .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in RESERVED }
        .mapNotNull { key -> extras.get(key)?.let { key to it.toString() } }
        .toMap()

    class Notification(val title: String?, val body: String?)

    private companion object {
        const val NOTIFICATION = "gcm.notification."
        val RESERVED = setOf("from", "collapse_key", "message_type")
    }
}
