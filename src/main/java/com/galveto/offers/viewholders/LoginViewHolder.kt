/*
 * Runs a two-step phone sign-in screen: the user types a phone number, then a code sent by SMS.
 * showPhonenumber and showPinCode swap which views are visible. submitPhonenumber normalizes the
 * typed number and passes it to the listener. showPinCode registers an SMS retriever receiver on
 * the activity, starts a 50-second resend countdown and installs a watcher that forwards the typed
 * code for verification. Assigning countryInfo rewrites the prompt and the number's prefix. A
 * received OTP fills the PinView, which drives verification through the same watcher.
 */
package com.galveto.offers.viewholders

import android.content.IntentFilter
import android.os.CountDownTimer
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chaos.view.PinView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galveto.offers.R
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.fragments.Fragment_Login
import com.galveto.offers.model.ItemInfo
import com.galveto.offers.services.SMSReceiver
import com.galveto.offers.views.cviews.mFloatingButton

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Pattern

/**
 * Implements OTPReceiveListener so the SMSReceiver created in startSMSListener can push a received
 * message back into this holder.
 */
class LoginViewHolder(view: View, val frgment:Fragment_Login, val loginViewHolderLister: LoginViewHolderLister) :SMSReceiver.OTPReceiveListener{
    var button_ConfirmPhonenumber: mFloatingButton = view.findViewById(R.id.Button_ConfirmPhonenumber)
    var phonemessage: TextView = view.findViewById(R.id.textView2)
    var phonenumberText: TextInputEditText = view.findViewById(R.id.phone_input_layout)
    var PinView: PinView = view.findViewById(R.id.firstPinView)
    var counter: TextView = view.findViewById(R.id.counter)
    var smsMessage: TextView = view.findViewById(R.id.textView3)
    var phonenumberLayout: ConstraintLayout = view.findViewById(R.id.phonenumberLayout)
    var phonenumberTextlayout: TextInputLayout = view.findViewById(R.id.phonefulllayout)
    var profileimageView: CircleImageView = view.findViewById(R.id.profileimageView)
    var editpic: CircleImageView = view.findViewById(R.id.editpic)
    var first_name: TextInputEditText = view.findViewById(R.id.firsname)
    var creatuserbutton: MaterialButton = view.findViewById(R.id.creatuserbutton)
    var bottomSheetLayoutcreat: LinearLayout = view.findViewById(R.id.bottomSheetLayoutcreat)
    /**
     * Holds at most the latest countdown: showPinCode cancels any running timer before creating a
     * new one.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Set by startSMSListener and registered on the activity; onOTPReceived unregisters it and
     * clears it to null.
     */
    var smsReceiver: SMSReceiver? = null
    /**
     * A single instance, so showPhonenumber can remove it before adding it and repeated calls keep
     * exactly one formatting watcher.
     */
    private val phoneWatcher = PhoneNumberFormattingTextWatcher()
    private var pinWatcher: TextWatcher? = null

    /**
     * Must be non-null when assigned, because applyCountry dereferences it with !! and would
     * throw.
     */
    var countryInfo: ItemInfo? =null
        set(value) {
            field = value
            applyCountry()
        }

    // Prefixes the typed number with "+<country code>" unless it already holds the code or a "+".
    private fun applyCountry() {
        phonemessage!!.text = frgment.resources.getString(R.string.enterPhoneNumnerTosignin,countryInfo!!.CountryPhoneCode.toString())
        if (!phonenumberText!!.text.toString().contains(""+countryInfo!!.CountryPhoneCode.toString())
            && !phonenumberText.text.toString().contains("+"))
        {
            // For example, with code 962 and text "791234567" the field becomes "+962791234567";
            // text such as "+1555" is left alone because it already has a "+".
            phonenumberText.setText("+"+countryInfo!!.CountryPhoneCode+phonenumberText.text)
            // Moves the cursor to the end so further typing appends after the inserted prefix.
            phonenumberText.setSelection(phonenumberText.text!!.length)
        }


    }


    /**
     * The edit-picture tap is only forwarded; the host decides what editing means.
     */
    init {
        editpic.setOnClickListener {
            loginViewHolderLister.onEditClick()
        }



    }



    /**
     * Returns to number entry; it is also the target of the "change number" link built in
     * showPinCode.
     */
    fun showPhonenumber(){

            button_ConfirmPhonenumber!!.visibility=View.VISIBLE
            button_ConfirmPhonenumber!!.finish()
            phonemessage!!.visibility=View.VISIBLE
            phonenumberTextlayout.visibility=View.VISIBLE
        // Remove-then-add keeps the watcher from being attached twice when this runs more than
        // once.
        phonenumberText!!.removeTextChangedListener(phoneWatcher)
        phonenumberText.addTextChangedListener(phoneWatcher)


            // Falls back to the literal "962" in the prompt when no country is set.
            phonemessage!!.text = frgment.resources.getString(R.string.enterPhoneNumnerTosignin, countryInfo?.CountryPhoneCode?.toString() ?: "962")
            PinView!!.visibility=View.GONE
            counter!!.visibility=View.GONE
            smsMessage!!.visibility=View.GONE
            // Replaces any earlier click listener, so each tap submits once.
            button_ConfirmPhonenumber.setOnClickListener {

            submitPhonenumber()
        }
        frgment.foucusOn(phonenumberText)


    }



    /**
     * Starts the SMS listener first, then swaps to the code views, builds the message with an
     * inline link, restarts the countdown and reinstalls the code watcher.
     */
    fun showPinCode(phonenumber: String){
        startSMSListener()
        counter.setTextColor(frgment.getColor(R.color.lightlightgray))

        button_ConfirmPhonenumber!!.visibility=View.GONE
            phonemessage!!.visibility=View.GONE
            phonenumberTextlayout.visibility=View.GONE
            PinView!!.visibility=View.VISIBLE
            counter!!.visibility=View.VISIBLE
            smsMessage!!.visibility=View.VISIBLE

            val changePhonenumberString = frgment.resources.getString(R.string.changenumber)
            val clickeablechangePhonenumberString = makeLinkSpan(changePhonenumberString, View.OnClickListener {
                showPhonenumber()
            })
        // Colors the whole link text dark gray across its full length.
        clickeablechangePhonenumberString.setSpan(ForegroundColorSpan(frgment.getColor(R.color.darkgray)),
            0, clickeablechangePhonenumberString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            smsMessage!!.text= frgment.resources.getString(R.string.averificationcodewill,phonenumber)
            smsMessage!!.append("  ")
            smsMessage!!.append(clickeablechangePhonenumberString)
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so it is
            // installed here if not already present and links are clickable.
            val m = smsMessage!!.movementMethod
            if (m == null || m !is LinkMovementMethod) {
                if (smsMessage!!.linksClickable) {
                    smsMessage!!.movementMethod = LinkMovementMethod.getInstance()
                }
            }


            // Resend stays disabled and unclickable until the countdown finishes.
            counter!!.setOnClickListener(null)
            counter!!.isEnabled = false
            counter!!.isClickable = false
            if (mCountDownTimer != null) {
                mCountDownTimer!!.cancel()
                mCountDownTimer = null
            }
            // 50000 ms with 1000 ms ticks; integer division shows whole seconds, so 49999 ms left
            // reads as 49.
            mCountDownTimer = object : CountDownTimer(50000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    counter!!.text = frgment.resources.getString(R.string.ResedCodeAfter) + millisUntilFinished / 1000 + " seconds."

                }

                // Turns the counter into a resend link; tapping it unregisters the current
                // receiver, greys and disables the counter again, and resubmits the number.
                override fun onFinish() {
                    counter!!.isEnabled = true
                    counter!!.isClickable = true
                    counter.setTextColor(frgment.getColor(R.color.orange))
                    counter.text =    frgment.resources.getString(R.string.ResedCode)
                    counter!!.setOnClickListener {
                        if (smsReceiver != null) {
                            activity.unregisterReceiver(smsReceiver)
                        }



                        counter.setTextColor(frgment.getColor(R.color.lightlightgray))
                            counter!!.setOnClickListener(null)
                            counter!!.isEnabled = false
                        counter!!.isClickable = false
                        submitPhonenumber()
                    }
                }
            }
        mCountDownTimer!!.start()
        // The watcher of an earlier showPinCode goes, so a code is verified once.
        PinView!!.removeTextChangedListener(pinWatcher)
        pinWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fires when the code reaches four characters and again on each later change while
                // it stays that long; shorter text never triggers verification.
                if (s.length > 3){
                    loginViewHolderLister.varifyPhonenumber(s.toString(),phonenumber)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
        PinView.addTextChangedListener(pinWatcher)

        frgment.foucusOn(PinView!!)


    }

    /**
     * Makes the entire text a single clickable span that calls the given listener.
     */
    private fun makeLinkSpan(text: CharSequence, listener: View.OnClickListener): SpannableString {
        val link = SpannableString(text)
        link.setSpan(ClickableString(listener), 0, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }

    /**
     * Adapts a View.OnClickListener to ClickableSpan so a plain listener can back a text link.
     */
    private class ClickableString(private val mListener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

    }


    /**
     * Creates a fresh receiver on each call, registers it for SMS_RETRIEVED_ACTION and starts the
     * Play services retriever; any exception is printed and swallowed, leaving manual code entry
     * as the only path.
     */
    fun startSMSListener() {
        try {
            smsReceiver = SMSReceiver()
            smsReceiver!!.setOTPListener(this)

            val intentFilter = IntentFilter()
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            activity.registerReceiver(smsReceiver, intentFilter)

            val client = SmsRetriever.getClient(activity)

            val task = client.startSmsRetriever()
            task.addOnSuccessListener {

                // API successfully started

            }

            task.addOnFailureListener {

                // Fail to start API

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The cast throws if the fragment is detached or its activity is not a BaseActivity.
     */
    val activity: BaseActivity
        get() = frgment.activity as BaseActivity


    /**
     * Spaces are stripped and the number must start with "+"; otherwise a snackbar asks for the
     * country code and nothing is sent.
     */
    fun submitPhonenumber(){
        val phonenumber=phonenumberText!!.text.toString().trim().replace(" ","")

        // Numbers without a leading "+" are refused. The hint shows the country code, or "+9XX"
        // when countryInfo is null.
        if (!phonenumber.startsWith("+")){
            if (countryInfo==null)
            {
                activity.showSnackbar(
                    Snackbar.LENGTH_SHORT,
                    frgment.resources.getString(R.string.pleseaddcountrycode, "+9XX")
                )}else{

                activity.showSnackbar(
                    Snackbar.LENGTH_SHORT,
                    frgment.resources.getString(R.string.pleseaddcountrycode, "+" + countryInfo!!.CountryPhoneCode)
                )
            }
            button_ConfirmPhonenumber.finish()
            return
        }
        // The length test uses the untrimmed field text, spaces included.
        if (phonenumberText.text.toString().length<7){
            activity.showSnackbar(
                Snackbar.LENGTH_SHORT,
                "wrong mobile number"
            )
            button_ConfirmPhonenumber.finish()
        }else{
            // Example with code 962 and input "+962 079 123 4567": "9620791234567" becomes
            // "0791234567", loses the "0", and "962791234567" is sent without a "+". Without a
            // trunk zero the number is sent as typed, with its "+".
            var finalphonenumberString=phonenumber.substring(1)
            if (countryInfo!=null){
                if (finalphonenumberString.startsWith(countryInfo!!.CountryPhoneCode.toString())){
                    // Drop a leading trunk "0" that follows the country code.
                    finalphonenumberString = finalphonenumberString.replaceFirst(
                        countryInfo!!.CountryPhoneCode.toString().toRegex(),
                        ""
                    )
                    if (finalphonenumberString.startsWith("0")){
                        finalphonenumberString=finalphonenumberString.substring(1)
                        val newPhonenumber=countryInfo!!.CountryPhoneCode.toString()+finalphonenumberString
                        loginViewHolderLister.loginWithPhonnumber(newPhonenumber)
                    }
                    else{
                        loginViewHolderLister.loginWithPhonnumber(phonenumber)
                    }
                }else{
                    loginViewHolderLister.loginWithPhonnumber(phonenumber)
                }
            }else {
                loginViewHolderLister.loginWithPhonnumber(phonenumber)

            }
        }

    }

    /**
     * Takes the first run of digits, so "Your code is 4821." yields "4821"; setting the PinView
     * text triggers the code watcher, which starts verification. A null message matches nothing.
     */
    override fun onOTPReceived(otp: String?) {
        val regExp = "(\\d+)"
        val ptn = Pattern.compile(regExp)
        val matcher = ptn.matcher(otp ?: "")
        if(matcher.find()){
          PinView.setText(matcher.group(0))
        }
        // Unregistering after the first message stops later broadcasts from reaching this holder.
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver)
            smsReceiver=null
        }
    }

    /**
     * Retriever errors and timeouts do nothing here; the countdown's resend link is the remaining
     * route.
     */
    override fun onOTPReceivedError(error: String?) {

    }

    override fun onOTPTimeOut() {

    }


    /**
     * Callbacks to the host: sending a number, opening the picture editor, and verifying a code
     * against its number.
     */
    interface LoginViewHolderLister{
        fun loginWithPhonnumber(phonenumber:String)
        fun onEditClick()
        fun varifyPhonenumber(code: String, phonenumber: String)

    }

    /**
     * Shows or hides the whole phone-number container, independent of which step is active.
     */
    fun showAll(show: Boolean) {
        if (show) {
            phonenumberLayout.visibility=View.VISIBLE

        }else{
            phonenumberLayout.visibility=View.GONE

        }
    }


}
