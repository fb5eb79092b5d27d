// Stand-in for Twitter Kit's StatusesService (not served): only show, which TwitterApiClient
// answers with GET statuses/show.json.
package com.twitter.sdk.android.core.services

import com.twitter.sdk.android.core.models.Tweet
import retrofit2.Call

interface StatusesService {
    fun show(id: Long, trimUser: Boolean?, includeMyRetweet: Boolean?, includeEntities: Boolean?): Call<Tweet>
}
