/*
 * Small helpers: a blocking reachability check done by a host lookup, URLs for the backend's image
 * resize service, and metre-to-kilometre text.
 */
package com.galveto.offers.utility

import android.content.Context
import android.os.Build
import android.os.StrictMode
import com.galveto.offers.R
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.app.WSConstants
import java.net.InetAddress
import java.net.URL

class Utility {
    companion object {
        fun create(): Utility {
            return Utility();
        }
    }

    fun isInternetAvailable(): Boolean {
        return try {
            // Allows network calls on the calling thread, including the main thread, so the DNS
            // lookup below does not throw under StrictMode; the policy stays in force afterwards.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                StrictMode.setThreadPolicy(policy)
            }
            val ipAddr: InetAddress = InetAddress.getByName(WSConstants.internettestLink)
            // Any lookup that succeeds yields true; an exception, for example when there is no
            // network, yields false.
            !ipAddr.equals("")
        } catch (e: Exception) {
            false
        }
    }

    /** The backend's resize service, on the host of the base URL; the picture's path goes last, as it is. */
    fun ResizeImage(width: Int, height: Int, url: String?): String {
        return URL(URL(RetrofitClientInstance.baseUrl), "/DCC/resizeimage.aspx").toString() + "?width=" + width + "&height=" + height + "&crop=true&image=" + url
    }

    fun ResizeImageForCard(url: String): String {
        return ResizeImage(540, 418, url);
    }

    fun ConertMtoK(context : Context, meter : String): String {
        val meters: Double = meter.toDouble();
        val km: Double = meters / 1000
        val firstNum: Int = km.toInt()
        // tenths of a kilometre
        val scondNum: Int = ((meters % 1000) / 100).toInt()
        // The result is truncated to one decimal, not rounded: 2350 gives 2 and 3, so the text is
        // 2.3 followed by the localized km unit. Text that is not a number throws.
        var res: String = firstNum.toString() + "." + scondNum.toString().substring(0, 1);
        res += " " + context.getString(R.string.km)
        return res;
    }


}
