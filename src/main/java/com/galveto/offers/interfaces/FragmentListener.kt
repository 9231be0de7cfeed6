/*
 * Declares an empty interface, so implementing it adds no members.
 */
package com.galveto.offers.interfaces

interface FragmentListener {
}
