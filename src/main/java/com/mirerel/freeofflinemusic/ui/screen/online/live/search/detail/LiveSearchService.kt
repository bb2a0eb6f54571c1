/*
 * Declares the Retrofit endpoint for the online song search and one shared client built on demand.
 * A GET to search sends the keyword as q and, for later pages, the earlier response's token as
 * pageToken; Retrofit leaves a null pageToken out of the URL. Gson turns the JSON body into
 * LiveSearchResponse.
 */
package com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail

import android.content.Context
import com.mirerel.freeofflinemusic.data.model.Song
import com.sing.karaoke.offline.free.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** One page of online search results: the songs, the token of the next page ("" or null at the end) and the match count. */
class LiveSearchResponse(val songs: List<Song>?, val nextPageToken: String?, val totalResults: Int)

/** The online song search; its base URL is the string resource `trend_server_url`. */
interface LiveSearchService {
    @GET("search")
    suspend fun search(@Query("q") query: String, @Query("pageToken") pageToken: String?): LiveSearchResponse

    companion object {
        /**
         * Set by the first getInstance call and reused afterwards, so the Context passed to later
         * calls is never read.
         */
        private var instance: LiveSearchService? = null

        @Synchronized
        fun getInstance(context: Context): LiveSearchService = instance ?: Retrofit.Builder()
            .baseUrl(context.getString(R.string.trend_server_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LiveSearchService::class.java)
            .also { instance = it }
    }
}
