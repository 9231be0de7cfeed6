package com.galveto.offers

import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Test

/** On start the app registers the device's push token with the server. */
class PushTokenTest : AppTest() {
    @Test
    fun theServerHoldsTheDevicesPushToken() {
        val user = signUp("+962791110020", "Lina")
        startSignedIn(user)
        val token = FirebaseMessaging.getInstance().getToken().result
        waitFor("the device's token on the server") { server.pushToken(user.first) == token }
    }
}
