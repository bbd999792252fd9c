package com.velmevik.blood.data.articles

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.network.client.PulseHealthApiService
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.asResult
import com.velmevik.blood.domain.article.ArticleRepository

class NetworkArticleRepository(
    private val apiService: PulseHealthApiService
) : ArticleRepository {
    // Through asResult, like the recipes: any other throwable from the API call is logged and
    // returned as Failure; a cancellation passes on, so a cancelled caller stops.
    override suspend fun getArticles(): Res<List<Article>> =
        asResult { apiService.getArticles().articles }
}
