/*
 * Pairs each of five interaction kinds with a fixed integer code, 0 through 4.
 */
package com.galveto.offers.enums

enum class Operation(val value:Int) {
    NOOPRATION(0),
    VIEW(1),
    LIKE(2),
    SUPERLIKE(3),
    DISLIKE(4)

}
