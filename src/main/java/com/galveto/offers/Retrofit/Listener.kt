/*
 * Result contract for a WSResponse request: success or failure.
 */
package com.galveto.offers.Retrofit

interface Listener<T> {
    fun onResponseSuccessful(wsResponse: WSResponse<T>)
    fun onResponseFailure(throwable: Throwable?)
}
