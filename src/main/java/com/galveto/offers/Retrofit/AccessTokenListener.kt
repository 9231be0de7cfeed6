/*
 * Contract for receiving an authenticated Offer_Client, or a failure signal.
 */
package com.galveto.offers.Retrofit

interface AccessTokenListener {
    fun getRetrofitInstance_WithAuth(newClient: Offer_Client)
    fun failed()
}
