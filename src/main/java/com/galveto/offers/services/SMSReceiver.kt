/*
 * Forwards the SMS Retriever broadcast to a single listener that is set from outside. The action,
 * the extras and the Status parcel are checked in turn, and if any of them is missing the call
 * ends quietly. The status code then picks one of three callbacks, and with no listener set,
 * nothing is called.
 */
package com.galveto.offers.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Hands the SMS Retriever's result to the listener: the whole message on success (the listener
 * takes the code out of it), a timeout, or an error.
 */
class SMSReceiver : BroadcastReceiver() {

    /**
     * Stays null until setOTPListener is called; each callback goes through a safe call, so a
     * result that arrives before then is dropped.
     */
    private var otpListener: OTPReceiveListener? = null

    fun setOTPListener(otpListener: OTPReceiveListener?) {
        this.otpListener = otpListener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return
        val extras = intent.extras ?: return
        val status = extras.getParcelable<Status>(SmsRetriever.EXTRA_STATUS) ?: return
        // Any code other than SUCCESS or TIMEOUT is reported as an error, using the status message
        // or, when that is null, the code's name.
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> otpListener?.onOTPReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE))
            CommonStatusCodes.TIMEOUT -> otpListener?.onOTPTimeOut()
            else -> otpListener?.onOTPReceivedError(status.statusMessage ?: CommonStatusCodes.getStatusCodeString(status.statusCode))
        }
    }

    interface OTPReceiveListener {
        fun onOTPReceived(otp: String?)

        fun onOTPReceivedError(error: String?)

        fun onOTPTimeOut()
    }
}
