/*
 * Lets the navigation component carry an Article argument. Bundles hold it as a Parcelable, while
 * string route values are decoded from JSON, so Article must be both Parcelable and
 * kotlinx-serializable.
 */
package com.velmevik.blood.presentation.home.insights.articles.details

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavType
import com.velmevik.blood.data.articles.model.Article
import kotlinx.serialization.json.Json

object ArticleParamType : NavType<Article>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): Article? {
        // API 33 added the class-typed getParcelable, and older versions use the untyped overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, Article::class.java)
        } else {
            bundle.getParcelable(key)
        }
    }

    override fun parseValue(value: String): Article {
        return Json.decodeFromString(Article.serializer(), value)
    }

    override fun put(bundle: Bundle, key: String, value: Article) {
        bundle.putParcelable(key, value)
    }
}
