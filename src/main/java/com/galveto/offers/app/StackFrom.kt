package com.galveto.offers.app

/**
 * Where do the cards come from.
 * <p>
 * You have:
 * <ul>
 * <li>None</li>
 * <li>Top</li>
 * <li>TopAndLeft</li>
 * <li>TopAndRight</li>
 * <li>Bottom</li>
 * <li>BottomAndLeft</li>
 * <li>BottomAndRight</li>
 * <li>Left</li>
 * <li>Right</li>
 * </ul>
 */
enum class StackFrom {
    /**
     * Declaration order fixes the ordinals; reordering changes any stored or compared ordinal.
     */
    None, Top, TopAndLeft, TopAndRight, Bottom, BottomAndLeft, BottomAndRight, Left, Right
}
