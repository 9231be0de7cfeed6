package com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders

import android.view.View
import com.galveto.offers.base.BaseVH

/**
 * a view holder calss for Loading view pagination
 *
 * @param itemView
 */
class LoadingVH(itemView: View) : BaseVH<Any>(itemView, null)
