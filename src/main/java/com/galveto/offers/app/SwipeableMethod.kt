package com.galveto.offers.app

/**
 * Methods to approve swipe.
 * <p>
 * You have:
 * <ul>
 * <li>AutomaticAndManual</li>
 * <li>Automatic</li>
 * <li>Manual</li>
 * <li>None</li>
 * </ul>
 */
enum class SwipeableMethod {
    /**
     * AutomaticAndManual passes both checks below, and None passes neither.
     */
    AutomaticAndManual, Automatic, Manual, None;


    /**
     * Gets if the swipe is approved.

     * @return <tt>true</tt> if the user can swipe manually or automatically.
     */
    fun canSwipe(): Boolean {
        // False only for None.
        return canSwipeAutomatically() || canSwipeManually()
    }

    /**
     * Gets if the user can swipe automatically.

     * @return <tt>true</tt> if the user can swipe automatically.
     */
    fun canSwipeAutomatically(): Boolean {
        return this == AutomaticAndManual || this == Automatic
    }

    /**
     * Gets if the user can swipe manually.

     * @return <tt>true</tt> if the user can swipe manually.
     */
    fun canSwipeManually(): Boolean {
        return this == AutomaticAndManual || this == Manual
    }
}
