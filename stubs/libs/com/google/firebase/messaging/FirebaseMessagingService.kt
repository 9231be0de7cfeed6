// Stand-in for Firebase Cloud Messaging's service (the real client needs Google Play services and
// Google's servers). A message arrives as an intent starting the service: its extras become a
// RemoteMessage for onMessageReceived; an intent with action ACTION_NEW_TOKEN and a "token" extra
// reaches onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    open fun onNewToken(token: String) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (intent?.action == ACTION_NEW_TOKEN) {
            intent.getStringExtra("token")?.let { onNewToken(it) }
        } else if (extras != null) {
            onMessageReceived(RemoteMessage(extras))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
