/*
 * Wraps the JSON response body whose articles list the repository returns.
 */
package com.velmevik.blood.data.articles.model

import kotlinx.serialization.Serializable

@Serializable
data class Articles(
    val articles: List<Article>
)
