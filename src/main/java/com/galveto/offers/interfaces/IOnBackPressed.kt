/*
 * Requires implementers to expose one readable and writable Boolean property.
 */
package com.galveto.offers.interfaces

interface IOnBackPressed {

    var onBackPressed: Boolean
}
