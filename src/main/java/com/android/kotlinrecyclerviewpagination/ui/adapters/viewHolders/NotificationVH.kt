/*
 * Binds a NotificationOBJ into a row with title, HTML body and date views, which findViews finds
 * once and bind fills. The row's background shows whether the notification was read.
 */
package com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galveto.offers.R
import com.galveto.offers.base.BaseVH
import com.galveto.offers.model.NotificationOBJ
import com.galveto.offers.viewholders.CardListAdapter

/**
 *
 * a view holder class for display that could be list of card data theme  card item
 *
 * @param T
 * @param itemView
 * @param onClickListener
 */
class NotificationVH<T>(itemView: View, onClickListener: CardListAdapter.OnClickListener<T>) : BaseVH<T>(itemView, onClickListener) {

    private lateinit var title: TextView
    private lateinit var body: TextView
    private lateinit var date: TextView

    override fun findViews(itemView: View) {
        title = itemView.findViewById(R.id.title)
        body = itemView.findViewById(R.id.body)
        date = itemView.findViewById(R.id.date)


    }

    override fun bind(t: T?) {
        super.bind(t)
        // Throws if t is null or not a NotificationOBJ.
        val notificationOBJ = t as NotificationOBJ
        title.text = notificationOBJ.notificationSubject
        // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the single-argument fromHtml,
        // which takes no mode flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            body.setText(Html.fromHtml(notificationOBJ.plainNotificationBody, Html.FROM_HTML_MODE_COMPACT));
        }else{
            body.setText(Html.fromHtml(notificationOBJ.plainNotificationBody));
        }
        date.text = notificationOBJ.notificationDateTime

        // Both branches set a color, so a recycled row never shows the previous item's read state.
        if (notificationOBJ.isRead){
            itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.lightlightgray))
        }else{
            itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }

    }


}
