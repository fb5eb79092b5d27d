// Stand-in for Twitter Kit's TwitterApiClient (not served): hands out the one service the app
// calls, StatusesService, signed in with the app-only token of the consumer key set up in h_2.g.
package com.twitter.sdk.android.core

import com.google.gson.Gson
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.services.StatusesService
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.net.URLEncoder

class TwitterApiClient {
    private val authConfig: TwitterAuthConfig =
        h_2.g?.config?.authConfig ?: throw IllegalStateException("Must initialize Twitter before using getInstance()")
    private val client = OkHttpClient()
    private var bearerToken: String? = null

    /** getService */
    @Suppress("UNCHECKED_CAST")
    fun <T> a(service: Class<T>): T {
        // Any service but StatusesService throws IllegalArgumentException here, whereas Twitter
        // Kit builds a Retrofit service for any API interface.
        require(service == StatusesService::class.java) { "No stand-in for $service" }
        return statusesService as T
    }

    private val statusesService = object : StatusesService {
        override fun show(
            id: Long,
            trimUser: Boolean?,
            includeMyRetweet: Boolean?,
            includeEntities: Boolean?,
        ): Call<Tweet> = Call {
            // The host can be changed through the twitter.api.base system property, which Twitter
            // Kit does not read; without it, requests go to api.twitter.com as in the library.
            val url = (System.getProperty("twitter.api.base", "https://api.twitter.com") + "/1.1/statuses/show.json").toHttpUrl().newBuilder()
                .addQueryParameter("id", id.toString())
                .apply {
                    trimUser?.let { addQueryParameter("trim_user", it.toString()) }
                    includeMyRetweet?.let { addQueryParameter("include_my_retweet", it.toString()) }
                    includeEntities?.let { addQueryParameter("include_entities", it.toString()) }
                }
                .build()
            val request = Request.Builder().url(url).header("Authorization", "Bearer " + appToken()).build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val tweet = response.body?.string()?.let { Gson().fromJson(it, Tweet::class.java) }
                Response(response, tweet, null)
            } else {
                Response(response, null, response.body)
            }
        }
    }

    /** The app-only bearer token for the consumer key, fetched once. */
    private fun appToken(): String {
        bearerToken?.let { return it }
        val request = Request.Builder()
            .url(System.getProperty("twitter.api.base", "https://api.twitter.com") + "/oauth2/token")
            .header(
                "Authorization",
                Credentials.basic(
                    URLEncoder.encode(authConfig.consumerKey, "UTF-8"),
                    URLEncoder.encode(authConfig.consumerSecret, "UTF-8"),
                ),
            )
            .post(FormBody.Builder().add("grant_type", "client_credentials").build())
            .build()
        client.newCall(request).execute().use { response ->
            val token = JSONObject(response.body?.string() ?: "{}").optString("access_token", "")
            if (token.isNotEmpty()) {
                bearerToken = token
            }
            return token
        }
    }
}
