/*
 * Declares a suspending source of articles that returns the list wrapped in Res.
 */
package com.velmevik.blood.domain.article

import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.data.result.Res

interface ArticleRepository {
    suspend fun getArticles(): Res<List<Article>>
}
