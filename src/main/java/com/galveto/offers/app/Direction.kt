package com.galveto.offers.app

/**
 * What direction could the Container be swiped.
 * <p>
 * You have: Left, Right, Top, Bottom.
 * <p>
 * Or Horizontal, Vertical, Freedom.
 */
enum class Direction {
    Left, Right, Top, Bottom;

    companion object {

        @JvmField
        val HORIZONTAL = listOf(Left, Right)
        val THREEDIRECTION = listOf(Left, Right, Top)
        val VERTICAL = listOf(Top, Bottom)
        val FREEDOM = Direction.values().toList()
    }
}
