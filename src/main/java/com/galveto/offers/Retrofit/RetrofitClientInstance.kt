/*
 * Builds Retrofit proxies of Offer_Client that parse with Gson, return RxJava2 types and point at
 * baseUrl. create_NoAuth makes the proxy, optionally over an OkHttp client the caller supplies.
 * The two create_WithAuth overloads first ask API for an access token. They then build a client
 * whose interceptor adds access-token, client-token and auth-code headers to every request. The
 * proxy built on that client reaches the caller through AccessTokenListener, not as a return
 * value, and a token failure goes to the listener's failed callback.
 */
package com.galveto.offers.Retrofit

import androidx.fragment.app.Fragment
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.Constants
import com.galveto.offers.app.Global
import com.galveto.offers.utility.ParserGson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates a Retrofit client instance
 */
class RetrofitClientInstance {

    companion object {

        /** The backend's address: the setting offers.baseUrl, else the production service. */
        val baseUrl: String get() = System.getProperty("offers.baseUrl", "https://api.example/websrv/mobileapp.asmx/")

        /**
         * Without a client, the proxy runs on a new OkHttp client limited to HTTP/1.1, and the
         * converter and call adapter are the same either way.
         */
        fun create_NoAuth(client: OkHttpClient? = null): Offer_Client {

            val gson = ParserGson.Create().Gson()

            val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()

            okHttpClient.protocols(listOf(Protocol.HTTP_1_1))

            val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient.build())
                .baseUrl(baseUrl)
            // A supplied client replaces the one set above, because the later client call wins on
            // the builder, so that client's own protocol and interceptor settings apply.
            client?.let {
                retrofitBuilder.client(client)
            }


            return retrofitBuilder.build().create(Offer_Client::class.java)

        }

        /**
         * The auth code is read through the fragment's activity cast to BaseActivity, so the
         * fragment must be hosted by a BaseActivity when the token arrives.
         */
        fun create_WithAuth(fragment: Fragment, accessTokenListener: AccessTokenListener)  {
            API.newInstance().GetAccessToken(fragment, object : GetAccessTokenListener {
                override fun haveAccessToken(accessToken: String?) {
                    // Taken while the fragment is attached: a request may be sent after it leaves.
                    val activity = fragment.activity as BaseActivity
                    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                        .addInterceptor(object : Interceptor {
                            override fun intercept(chain: Interceptor.Chain): Response {
                                // The headers are built per request: the auth code is fetched from
                                // Global each time a call is made, while the access token stays
                                // the one captured here.
                                val request = chain.request().newBuilder()
                                    .addHeader(Constants.AccessTokenHeaderName, accessToken)
                                    .addHeader(Constants.ClientTokenHeaderName, Global.clientToken)
                                    .addHeader(Constants.AuthCodeHeaderName, Global.Create().getAuthCode(activity))
                                    .build()
                                return chain.proceed(request)
                            }
                        }).protocols(listOf(Protocol.HTTP_1_1)).build()

                    // The authenticated client goes through create_NoAuth, which swaps it in for
                    // its default client and keeps the shared converter, adapter and base URL.
                    accessTokenListener.getRetrofitInstance_WithAuth(create_NoAuth(okHttpClient))
                }

                // No client is built when the token cannot be had, so the failed callback is the
                // listener's only signal.
                override fun failedToHaveAccessToken() {
                    accessTokenListener.failed()
                }
            })
        }


        /**
         * This follows the same flow as the fragment variant, but the activity is used directly
         * both to fetch the token and to read the auth code.
         */
        fun create_WithAuth(activity: BaseActivity, accessTokenListener: AccessTokenListener)  {
            API.newInstance().GetAccessToken(activity, object : GetAccessTokenListener {
                override fun haveAccessToken(accessToken: String?) {

                    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                        .addInterceptor(object : Interceptor {
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val request = chain.request().newBuilder()
                                    .addHeader(Constants.AccessTokenHeaderName, accessToken)
                                    .addHeader(Constants.ClientTokenHeaderName, Global.clientToken)
                                    .addHeader(Constants.AuthCodeHeaderName, Global.Create().getAuthCode(activity))
                                    .build()
                                return chain.proceed(request)
                            }
                        }).protocols(listOf(Protocol.HTTP_1_1)).build()

                    accessTokenListener.getRetrofitInstance_WithAuth(create_NoAuth(okHttpClient))
                }

                override fun failedToHaveAccessToken() {
                    accessTokenListener.failed()
                }
            })
        }
    }

}
