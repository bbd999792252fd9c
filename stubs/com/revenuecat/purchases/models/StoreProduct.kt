// Stand-in for RevenueCat's `com.revenuecat.purchases.models` product/price types (see Purchases.kt).
package com.revenuecat.purchases.models

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreProduct(val id: String, val price: Price)
