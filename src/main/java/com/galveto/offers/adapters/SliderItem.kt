/*
 * Holds one optional image URL, which stays null until it is set.
 */
package com.galveto.offers.adapters

class SliderItem  {

    var imageUrl: String? = null

    constructor()
}
