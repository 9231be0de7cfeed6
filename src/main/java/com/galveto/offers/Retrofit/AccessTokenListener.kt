package com.galveto.offers.Retrofit

interface AccessTokenListener {
    /**
     * newClient is nullable, so implementers must handle receiving no client.
     */
    fun getRetrofitInstance_WithAuth(newClient: Offer_Client?)
    fun failed()
}
