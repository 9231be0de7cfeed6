/*
 * Shared values for the app, held in a companion object: date patterns, header names, timings,
 * crop sizes and list paging sizes. Every member except mode is reached through the class.
 */
package com.galveto.offers.app

import androidx.core.graphics.BlendModeCompat

class Constants {
    companion object {
        /**
         * In these patterns, HH is the 24-hour clock and MM the month.
         */
        const val DateTimeFormat = "dd/MM/yyyy HH:mm:ss"
        const val TimeFormat = "HH:mm:ss"
        const val DateFormat = "dd/MM/yyyy"
        const val FACEBOOK_AppId = "YOUR_FACEBOOK_APP_ID"
        const val TWITTER_ApiKey="YOUR_TWITTER_API_KEY"
        const val TWITTER_SecreteKey="YOUR_TWITTER_SECRET_KEY"
        const val GOOGLE_serverClientId="YOUR_GOOGLE_SERVER_CLIENT_ID"
        var noOpration=0
        var text_plain="text/plain"
        var spaceASKI:CharSequence="spaceASKI"
        var alfaOnDone=0.4F
        var view=1
        var like=2
        var superlike=3
        var dislike=4
        const val AuthCodeHeaderName = "__AuthCode"
        const val ClientTokenHeaderName = "__ClientToken"
        const val AccessTokenHeaderName = "__AccessToken"
        var ShortProgressBarDuration=500
        var SuperLongProgressBarDuration=1500
        var SuperUltraLongProgressBarDuration=3000
        var ItemListProgressBarDuration=100
        var LongProgressBarDuration=1000

        var Crop_x=1                // end picture Size .. make it size 1:1
        var Crop_y=1
        var Crop_x_submit=270       // submit picture Size 270x209
        var Crop_y_submit=209

        var BackgrawndAlpha=40

        /**
         * Paging counts rows. Loads start at listFirstItemIndex and step by listMaxItemNumber, so
         * with 0 and 10 the offsets are 0, 10, 20 and so on.
         */
        var listFirstItemIndex:Int=0
        var listMaxItemNumber:Int=10
    }
    /**
     * mode is the one member held by each instance and not shared through the companion.
     */
    var mode = BlendModeCompat.SRC_ATOP
}
