/*
 * Registers the network layer in Koin: one Retrofit service for the content API, and the
 * repositories built on it. Koin constructs each repository with that service singleton. The
 * article and music repositories can also be resolved through their domain interfaces.
 */
package com.velmevik.blood.data.network.di

import com.velmevik.blood.data.articles.NetworkArticleRepository
import com.velmevik.blood.data.diet.RecipesRepository
import com.velmevik.blood.data.music.NetworkMusicRepository
import com.velmevik.blood.data.network.client.PulseHealthApiService
import com.velmevik.blood.domain.article.ArticleRepository
import com.velmevik.blood.domain.music.MusicRepository
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The content server's base URL (ends with "/"): the system property "blood.contentUrl", else this
 * machine (the stand-in server of stubs/, see README).
 */
val contentBaseUrl: String
    get() = System.getProperty("blood.contentUrl") ?: "http://127.0.0.1:8080/"

val networkModule = module {
    single {
        // contentBaseUrl is read once, when Koin first creates this singleton, so later changes to
        // the property do not reach it. ignoreUnknownKeys accepts extra JSON fields.
        // coerceInputValues turns a null for a non-null property, or an unknown enum value, into
        // that property's default when it has one.
        Retrofit.Builder()
            .baseUrl(contentBaseUrl)
            .client(OkHttpClient())
            .addConverterFactory(
                Json { ignoreUnknownKeys = true; coerceInputValues = true }
                    .asConverterFactory("application/json".toMediaType())
            )
            .build()
            .create(PulseHealthApiService::class.java)
    }
    singleOf(::NetworkArticleRepository) { bind<ArticleRepository>() }
    singleOf(::NetworkMusicRepository) { bind<MusicRepository>() }
    // RecipesRepository is registered only under its own class.
    singleOf(::RecipesRepository)
}
