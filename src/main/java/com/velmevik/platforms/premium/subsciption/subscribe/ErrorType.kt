/*
 * Error kinds for SubError; each pairs a shared title resource with its own user message resource.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

import com.velmevik.platforms.R

enum class ErrorType(val titleResId: Int = R.string.subscription_error_title, val userMessageResId: Int) {
    LoadProduct(userMessageResId = R.string.load_product_error),
    PurchaseProduct(userMessageResId = R.string.purchase_product_error)
}
