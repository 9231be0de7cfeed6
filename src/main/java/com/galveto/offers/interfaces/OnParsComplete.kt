package com.galveto.offers.interfaces

interface OnParsComplete<T> {
    /**
     * Success gets a non-null ArrayList<T>; OnError below receives no error details.
     */
    fun onNoNNull_AND_NonEmpty(Data:ArrayList<T>)
    fun OnError()
}
