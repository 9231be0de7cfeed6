/*
 * Declares five abstract callbacks, so any implementer must provide every one.
 */
package com.galveto.offers.interfaces

interface OnFragmentInteractionListener {

    fun onExpand(isexpand: Boolean)
    fun OnclickPlay(listId: Long, listName: String)
    fun openMenu()
    fun refreshMenu()
    fun Onclickback()
}
