package com.galveto.offers.Retrofit

/**
 * haveAccessToken gets the token, sent in authCode, from a status-1 reply. The kick status calls neither method.
 */
interface GetAccessTokenListener {
    fun haveAccessToken(accessToken: String?)
    fun failedToHaveAccessToken()
}
