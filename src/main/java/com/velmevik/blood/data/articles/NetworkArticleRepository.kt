package com.velmevik.blood.data.articles

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.network.client.PulseHealthApiService
import com.velmevik.blood.data.result.Failure
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.Success
import com.velmevik.blood.domain.article.ArticleRepository
import kotlinx.coroutines.CancellationException
import timber.log.Timber

class NetworkArticleRepository(
    private val apiService: PulseHealthApiService
) : ArticleRepository {
    override suspend fun getArticles(): Res<List<Article>> {
        // Any other throwable from the API call is logged and returned as Failure; a cancellation
        // passes on, so a cancelled caller stops.
        return try {
            Success(apiService.getArticles().articles)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            Failure(e)
        }
    }
}
