/*
 * Messaging service whose new-token callback only defers to the base implementation, adding
 * nothing.
 */
package com.galveto.offers.services

import com.google.firebase.messaging.FirebaseMessagingService

internal class FirebaseInstanceIDService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
