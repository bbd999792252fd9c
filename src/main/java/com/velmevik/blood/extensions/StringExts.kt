/*
 * Helpers that turn empty strings into null and capitalise the first character.
 */
package com.velmevik.blood.extensions

import java.util.Locale

fun String?.requireNotEmpty(): String? = if (!this.isNullOrEmpty()) this else null

/**
 * Only a lowercase first character is titlecased, using the root locale. An empty string is
 * returned unchanged.
 */
fun String.capitaliseFirstChar(): String {
    return if (isNotEmpty())
        StringBuilder()
            .append(if (first().isLowerCase()) first().titlecase(Locale.ROOT) else first()
                .toString())
            .append(substring(1))
            .toString()
    else
        this
}
