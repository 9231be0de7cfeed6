package com.galveto.offers.duonavigationdrawer

import android.content.Context

/**
 * One drawer entry: the navigation destination it opens, its title and icon, and the view name
 * that push notifications use to point at it. A disabled entry is shown but cannot be picked.
 */
class MMenuItem(
    private val navId: Int,
    val titleRes: Int,
    val iconRes: Int,
    val enabled: Boolean,
    val viewName: String?,
    host: Context
) {
    val title: String = host.getString(titleRes)

    /**
     * The navigation destination id.
     */
    fun getId(): Int {
        return navId
    }
}
