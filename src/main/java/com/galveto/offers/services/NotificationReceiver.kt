package com.galveto.offers.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the in-app push broadcast; Notification overrides onReceive to show the message.
 */
open class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }
}
