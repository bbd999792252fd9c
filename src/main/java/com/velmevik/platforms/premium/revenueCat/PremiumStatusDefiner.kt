/*
 * Treats a customer as premium when any entitlement is currently active.
 */
package com.velmevik.platforms.premium.revenueCat

import com.revenuecat.purchases.CustomerInfo

class PremiumStatusDefiner {

    fun isPremium(customerInfo: CustomerInfo): Boolean {
        return customerInfo.entitlements.active.isNotEmpty()
    }
}
