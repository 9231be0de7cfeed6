package com.galveto.offers.Retrofit

/**
 * haveAccessToken gets the authCode from a status-1 reply. The kick status calls neither method.
 */
interface GetAccessTokenListener {
    fun haveAccessToken(authCode: String?)
    fun failedToHaveAccessToken()
}
