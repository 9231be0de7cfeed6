/*
 * Generic callback pair: onParsed receives an ArrayList of T, and OnError takes nothing.
 */
package com.galveto.offers.interfaces

interface OnParsComplete<T> {
    fun onParsed(Data:ArrayList<T>)
    fun OnError()
}
