/*
 * Holds the server's answer on whether the user may make an offer or must update their profile.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class SubscriptionCheck {

    @SerializedName("AllowOffer")
    var AllowOffer: Boolean = false

    @SerializedName("UpdateProfile")
    var UpdateProfile: Boolean = false
}
