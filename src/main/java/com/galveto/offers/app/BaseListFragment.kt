package com.galveto.offers.app

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welritro.talents.base.BaseViewModel
import com.galveto.offers.R
import com.galveto.offers.base.BaseListItem
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.PaginationScrollListener
import com.galveto.offers.viewholders.CardListAdapter

import java.util.ArrayList

/**
 * Paging here counts items, not pages: currentPage is the offset of the first row to load, and it
 * grows by listMaxItemNumber on each load.
 */
abstract class BaseListFragment<T : BaseListItem> constructor(contentLayoutId: Int, showTitle: Boolean, showfilter: Boolean, viewModel: BaseViewModel? = null)
    : BaseFragment(contentLayoutId, showTitle, showfilter, viewModel), CardListAdapter.OnClickListener<T> {
    lateinit var cardListAdapter: CardListAdapter<T>
    var isLoading = false
    var isLastPage = false
    var currentPage: Int = Constants.listFirstItemIndex
    var statusID = 0

    // views of the list layout, looked up on each access
    private val wishList_rvList: RecyclerView
        get() = view!!.findViewById(R.id.wishList_rvList)
    private val wishList_progressBar: ProgressBar
        get() = view!!.findViewById(R.id.wishList_progressBar)
    private val wishList_tvNoRecords: TextView
        get() = view!!.findViewById(R.id.wishList_tvNoRecords)

    constructor(contentLayoutId: Int, viewModel: BaseViewModel? = null) : this(contentLayoutId, true, false, viewModel)
    constructor(contentLayoutId: Int, showfilter: Boolean, viewModel: BaseViewModel? = null) : this(contentLayoutId, true, showfilter, viewModel)

    abstract fun ItemRes(): Int

    /** The position of the status whose serial is statusID among the filter's options, or -1. */
    fun statusPosition(options: List<POStatus>?) = options.orEmpty().indexOfFirst { it.Serial.toInt() == statusID }

    /** A status change in the order sheet opened next reloads the list from the first item. */
    fun reloadOnOrderChange() = setFragmentResultListener(ViewOrder_sheet.OPEN_VIEWORDER_DIALOG) { _, _ ->
        Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
    }

    fun setUplist() {
        val llm = LinearLayoutManager(activity)
        wishList_rvList.layoutManager = llm
        // Each resume builds the list anew, so the listener of the last one goes first.
        wishList_rvList.clearOnScrollListeners()
        wishList_rvList.addOnScrollListener(object : PaginationScrollListener(llm) {
            override fun loadMoreItems() {
                isLoading = true
                // With the defaults, offsets go 0, 10, 20; the value passed on is an item offset.
                currentPage += Constants.listMaxItemNumber
                Call_API_askForData(statusID, currentPage, Constants.listMaxItemNumber)
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
        wishList_rvList.setHasFixedSize(true)
        // specify an adapter

        cardListAdapter = CardListAdapter(ItemRes(), this)
        wishList_rvList.adapter = cardListAdapter
    }

    override fun onResume() {
        super.onResume()
        setUplist()
        wishList_progressBar.visibility = View.VISIBLE
    }

    open fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {
        // The base version loads nothing: it readies the list for the rows that the subclass asks
        // for, from the offset given (the first item reloads the list), and holds the scroll
        // listener until they come.
        resetView()
        this.currentPage = currentPage
        isLoading = true
        if (currentPage > Constants.listFirstItemIndex) {
            cardListAdapter.addLoadingFooter()
        } else {
            wishList_progressBar.visibility = View.GONE
        }
        wishList_tvNoRecords.visibility = View.GONE
    }

    fun resetView() {
        wishList_progressBar.visibility = View.GONE
        // resetView can run before onResume has built the adapter; setCards and listNoData have no
        // such guard and need setUplist first.
        if (::cardListAdapter.isInitialized)
            cardListAdapter.removeLoadingFooter()
        isLastPage = false

    }

    fun setCards(cards: ArrayList<T>) {
        // The first offset replaces all cards and redraws the whole list; later offsets append.
        cardListAdapter.removeLoadingFooter()
        isLoading = false
        if (currentPage == Constants.listFirstItemIndex) {
            cardListAdapter.setCards(cards as ArrayList<T?>)
            cardListAdapter.notifyDataSetChanged()
        } else {
            cardListAdapter.addAll(cards)
        }
    }

    fun setData(dataRows: ArrayList<T>) {
        wishList_progressBar.visibility = View.GONE
        setCards(dataRows)
        wishList_tvNoRecords.visibility = View.GONE
    }

    abstract override fun onClickItem(card: T?)

    /**
     * An empty first load empties the list and shows the "no records" text. An empty later load
     * keeps the rows already shown and just stops paging.
     */
    fun listNoData(start: Int) {
        wishList_progressBar.visibility = View.GONE
        if (start <= Constants.listFirstItemIndex) {
            cardListAdapter.clear()
            wishList_tvNoRecords.visibility = View.VISIBLE
        }
        cardListAdapter.removeLoadingFooter()
        isLoading = false
        isLastPage = true
    }}
