/*
 * Declares Retrofit suspend GET endpoints, resolved against the client's base URL, for relaxation
 * playlists keyed by string, articles and recipes.
 */
package com.velmevik.blood.data.network.client

import com.velmevik.blood.data.articles.model.Articles
import com.velmevik.blood.data.diet.model.DietResponse
import com.velmevik.blood.data.music.model.Sound
import retrofit2.http.GET

interface PulseHealthApiService {

    @GET("relax/playlist/")
    suspend fun getPlaylists(): Map<String, List<Sound>>

    @GET("articles/")
    suspend fun getArticles(): Articles

    @GET("recipes")
    suspend fun getAllRecipes() : DietResponse
}
