/*
 * Returns its integer argument unchanged, ignoring the TypedArray receiver entirely.
 */
package com.galveto.offers.views.cviews

import android.content.res.TypedArray

private fun TypedArray.getResourceId(mfloatingbuttonFbbIcon: Int): Int {

    return mfloatingbuttonFbbIcon
}
