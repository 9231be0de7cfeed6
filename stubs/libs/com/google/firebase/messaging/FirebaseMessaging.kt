// Stand-in for Firebase Cloud Messaging's client entry point: the real client needs Google Play
// services and Google's servers, which can't be reached here. The token is made on the device: a
// random UUID, made once per process (getInstance() is given no context to keep it in).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val token = UUID.randomUUID().toString()

    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        private val messaging by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = messaging
    }
}
