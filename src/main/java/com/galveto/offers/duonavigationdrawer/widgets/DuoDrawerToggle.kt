package com.galveto.offers.duonavigationdrawer.widgets

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import com.galveto.offers.duonavigationdrawer.views.DuoDrawerLayout

/**
 * The toolbar's navigation icon for a DuoDrawerLayout: a hamburger that turns into an arrow as
 * the drawer opens, and whose click opens or closes the drawer.
 */
class DuoDrawerToggle(
    activity: Activity,
    private val drawerLayout: DuoDrawerLayout?,
    private val toolbar: Toolbar?,
    @StringRes private val openDrawerContentDescRes: Int,
    @StringRes private val closeDrawerContentDescRes: Int
) : DuoDrawerLayout.DrawerListener {

    private val arrowDrawable = DrawerArrowDrawable(toolbar?.context ?: activity)

    init {
        toolbar?.setNavigationOnClickListener { toggle() }
    }

    /**
     * Shows the icon in the drawer's current state.
     */
    fun syncState() {
        setPosition(if (drawerLayout?.isDrawerOpen == true) 1f else 0f)
        toolbar?.navigationIcon = arrowDrawable
    }

    private fun toggle() {
        val drawer = drawerLayout ?: return
        if (drawer.isDrawerOpen) drawer.closeDrawer() else drawer.openDrawer()
    }

    private fun setPosition(position: Float) {
        arrowDrawable.progress = position
        toolbar?.setNavigationContentDescription(
            if (position == 1f) closeDrawerContentDescRes else openDrawerContentDescRes
        )
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        arrowDrawable.progress = slideOffset
    }

    override fun onDrawerOpened(drawerView: View) {
        setPosition(1f)
    }

    override fun onDrawerClosed(drawerView: View) {
        setPosition(0f)
    }
}
