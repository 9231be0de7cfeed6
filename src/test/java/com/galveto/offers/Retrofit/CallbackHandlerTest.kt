/*
 * Feeds CallbackHandler scripted replies through a fake Call and records which of its hooks fire
 * and how many attempts were made. The fake answers inside enqueue, so each run is complete when
 * it returns. Because clones share one attempt counter, retries made on clones are counted
 * together. Status 1 with rows reaches the data hook, empty or null data reaches the no-data hook,
 * and status -3 or a non-2xx reply fails without a retry. Transport failures, status -1 and status
 * -2 each take five attempts before their outcome: the failure hook, a restart snackbar, or a
 * sign-in-again snackbar that clears preferences and restarts the activity.
 */
package com.galveto.offers.Retrofit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galveto.offers.AppTest
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.ParserGson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/** CallbackHandler's routing of statuses to its hooks, and its retry budget. */
class CallbackHandlerTest : AppTest() {

    /** Answers every enqueue at once with [reply]; its clones (the retries) count into the same [attempts]. */
    private class FakeCall(val attempts: IntArray = IntArray(1), val reply: (Int) -> Any) : Call<WSResponse<POStatus>> {
        @Suppress("UNCHECKED_CAST")
        override fun enqueue(callback: Callback<WSResponse<POStatus>>) {
            // The counter is pre-incremented, so reply sees 1 on the first attempt. A Throwable
            // goes to onFailure, a Response is passed through unchanged, and a string is parsed
            // into an envelope.
            when (val r = reply(++attempts[0])) {
                is Throwable -> callback.onFailure(this, r)
                is Response<*> -> callback.onResponse(this, r as Response<WSResponse<POStatus>>)
                else -> callback.onResponse(this, Response.success(envelope(r as String)))
            }
        }
        /**
         * Shares the counter array, so attempts made through clones add to the original's count.
         */
        override fun clone() = FakeCall(attempts, reply)
        override fun execute() = throw UnsupportedOperationException()
        override fun isExecuted() = false
        override fun cancel() {}
        override fun isCanceled() = false
        override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }

    /**
     * Records the hooks in the order they fire and keeps the last failure for identity checks.
     */
    private class Recorder(call: FakeCall, activity: Notification) : CallbackHandler<POStatus>(call, activity) {
        val hooks = ArrayList<String>()
        var failure: Throwable? = null
        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) { hooks += "NoData" }
        /**
         * Records the first row's status name, so a test can show which row reached the hook.
         */
        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) { hooks += "WithData:" + wsResponse.dataFromServer!!.dataRows[0].StatusName }
        override fun onResponseFailure(throwable: Throwable?) { hooks += "Failure:" + throwable?.message; failure = throwable }
    }

    /**
     * The fake replies at once, so the hooks and attempt count are final when this returns.
     */
    private fun run(activity: Notification, call: FakeCall) = Recorder(call, activity).also { call.enqueue(it) }

    private fun Notification.snackbar(): TextView? = window.decorView.findViewById(R.id.snackbar_text)

    @Test
    fun statusesGoToTheirHooks() {
        val app = launch()
        // Pairs the hooks that fired with the number of attempts. A count of 1 means no retry.
        fun hooksFor(json: String) = FakeCall { json }.let { run(app, it).hooks to it.attempts[0] }
        assertEquals(listOf("WithData:Pending") to 1, hooksFor("""{"Status":1,"DataFromServer":{"DataRows":[{"Serial":1,"StatusName":"Pending"}]}}"""))
        // Status 0, an empty row list, null rows and null DataFromServer each reach the no-data
        // hook.
        assertEquals(listOf("NoData") to 1, hooksFor("""{"Status":0,"DataFromServer":{"DataRows":[]}}"""))
        assertEquals(listOf("NoData") to 1, hooksFor("""{"Status":1,"DataFromServer":{"DataRows":null}}"""))
        assertEquals(listOf("NoData") to 1, hooksFor("""{"Status":1,"DataFromServer":null}"""))
        // Status -3 passes the server's Message to the failure hook.
        assertEquals(listOf("Failure:No such order") to 1, hooksFor("""{"Status":-3,"Message":"No such order"}"""))
        // A reply that isn't 2xx has no body: it fails with its status line, and isn't retried.
        val error = FakeCall { Response.error<WSResponse<POStatus>>(500, ResponseBody.create(MediaType.get("text/plain"), "")) }
        // The message is Retrofit's HttpException text: "HTTP", the code, then the raw message
        // that Response.error sets.
        assertEquals(listOf("Failure:HTTP 500 Response.error()") to 1, run(app, error).hooks to error.attempts[0])
    }

    @Test
    fun transportFailuresAreRetriedFourTimesThenReported() {
        val app = launch()
        val lost = IOException("connection lost")
        val failing = FakeCall { lost }
        val recorder = run(app, failing)
        // One attempt plus four retries makes 5 attempts.
        assertEquals(5, failing.attempts[0])
        // The very exception thrown is reported, not a wrapper around it.
        assertSame(lost, recorder.failure)

        // A retry that then succeeds goes on as a plain success; the budget is shared with status -1.
        val recovering = FakeCall { n -> if (n == 1) lost else if (n == 2) """{"Status":-1}""" else """{"Status":1}""" }
        // Attempt 1 fails, attempt 2 returns -1 and attempt 3 succeeds. That makes 3 attempts, and
        // only the no-data hook fires.
        assertEquals(listOf("NoData") to 3, run(app, recovering).hooks to recovering.attempts[0])
    }

    @Test
    fun statusMinusOneIsRetriedFourTimesThenOffersARetry() {
        val app = launch()
        // The app starts signed out, so the snackbar is checked over the login screen.
        waitFor("the login screen") { app.destination() == R.id.loginFragment }
        val call = FakeCall { """{"Status":-1}""" }
        val recorder = run(app, call)
        waitFor("the restart snackbar") { app.snackbar()?.text?.toString() == app.getString(R.string.anerrorhasoccurredRestarttheapp) }
        assertEquals(5, call.attempts[0])
        // After the retries run out on -1, no hook fires, and the snackbar is the only outcome.
        assertEquals(emptyList<String>(), recorder.hooks)
    }

    @Test
    fun statusMinusTwoIsRetriedFourTimesThenSignsOut() {
        val app = launch()
        waitFor("the login screen") { app.destination() == R.id.loginFragment }
        val prefs = app.getSharedPreferences("SHOPPINGLIST", Context.MODE_PRIVATE)
        // Stores an auth code so the sign-out can be seen clearing it.
        prefs.edit().putString("AuthCode", "code").commit()
        val call = FakeCall { """{"Status":-2,"Message":"Bad or expired credentials"}""" }
        val recorder = run(app, call)
        waitFor("the sign-in-again snackbar") { app.snackbar()?.text?.toString() == app.getString(R.string.youShouldReglogin) }
        assertEquals(5, call.attempts[0])
        assertEquals(emptyList<String>(), recorder.hooks)

        app.window.decorView.findViewById<View>(R.id.snackbar_action).performClick()
        // Pressing the action empties that preferences file entirely.
        assertEquals(emptyMap<String, Any>(), prefs.all)
        // The activity is then started again.
        assertEquals(Notification::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    companion object {
        /**
         * Parses with the app's Gson into the generic type the handler receives.
         */
        fun envelope(json: String): WSResponse<POStatus> =
            ParserGson.Create().Gson().fromJson(json, object : TypeToken<WSResponse<POStatus>>() {}.type)
    }
}
