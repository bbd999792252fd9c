// Stand-in for RevenueCat's `com.revenuecat.purchases.models.StoreTransaction` (see Purchases.kt).
// The stand-in never completes a purchase, so nothing creates one.
package com.revenuecat.purchases.models

import org.json.JSONObject

class StoreTransaction(val signature: String?, val originalJson: JSONObject)
