package com.galveto.offers.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galveto.offers.Notification
import com.galveto.offers.R
import java.util.Date

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var notificationId = 0

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Notification payload plus the "ParamKey" data entry; messages without a notification are ignored
        val notification = remoteMessage.notification
        try {
            // Null body, action or title become empty strings, so the broadcast always carries all
            // three extras.
            DoAction(
                if (notification!!.body == null) "" else notification.body!!,
                if (remoteMessage.data["ParamKey"] == null) "" else remoteMessage.data["ParamKey"].toString(),
                if (notification.title == null) "" else notification.title!!
            )
        } catch (e : Exception){
        }


    }


private fun sendNotification(messageBody: String,messageAction: String, messageTitle: String) {
    // Notification id is epoch seconds, e.g. 1,700,000,000,123 ms gives 1700000000; messages
    // within the same second share an id, so the later replaces the earlier.
    notificationId = (Date().time / 1000L % Integer.MAX_VALUE).toInt()
    //let's define variables for the notification
    val ContetsTitle = messageTitle
    val ContetsBody = messageBody
    val ContetsAction = messageAction

    // the notification intent opens the Notification activity
    val conff = this@MyFirebaseMessagingService
    val intent = Intent(conff,Notification::class.java)

    //the notification data is passed to the activity only when an action is set
    if (!ContetsAction.equals("", ignoreCase = true)) {

        intent.putExtra("title",ContetsTitle)
        intent.putExtra("message",ContetsBody)
        intent.putExtra("ParamKey", ContetsAction)

    }

    // An existing Notification activity on top is reused and receives the new intent rather than
    // stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one PendingIntent,
    // whose extras are overwritten by the latest message.
    val pendingIntent = PendingIntent.getActivity(
        conff,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    val channelId = resources.getString(R.string.default_notification_channel_id)
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationBuilder = NotificationCompat.Builder(conff, channelId)
        .setContentTitle(ContetsTitle)
        .setContentText(ContetsBody)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
        notificationBuilder.color = resources.getColor(android.R.color.white)
    } else {
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
    }

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist only from API 26; creating a channel whose id already exists leaves it
    // unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(channelId, "channelId", NotificationManager.IMPORTANCE_DEFAULT)

        notificationManager.createNotificationChannel(channel)
    }

    notificationManager.notify(notificationId, notificationBuilder.build())


}


    private fun DoAction(messageBody : String,messageAction : String , messageTitle : String){

        notificationId = (Date().time / 1000L % Integer.MAX_VALUE).toInt()

        // Receivers must register for this exact action and read the "title", "message" and
        // "ParamKey" extras; only this app's own receivers get it.
        val intent = Intent("com.my.app.DISPLAY_PUSH").setPackage(packageName)

        intent.putExtra("title",messageTitle)
        intent.putExtra("message",messageBody)
        intent.putExtra("ParamKey", messageAction)

        sendBroadcast(intent)

    }


    companion object {

        private val TAG = "MyFirebaseMsgService"
    }

}
