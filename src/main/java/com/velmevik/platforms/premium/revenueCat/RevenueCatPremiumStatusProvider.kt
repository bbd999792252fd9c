/*
 * Holds the live premium state fed by RevenueCat customer-info updates, with a locally stored VIP
 * flag overriding it. onReceived writes the state flow. isPremium and isFree read it
 * synchronously, and the Flow variants let callers observe changes.
 */
package com.velmevik.platforms.premium.revenueCat

import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

class RevenueCatPremiumStatusProvider(
    private val shPreferencesRevenue: ShPreferencesRevenue
) : PremiumStatusProvider, UpdatedCustomerInfoListener {

    /**
     * Stays false until the first onReceived call.
     */
    private val _isPremiumStateFlow = MutableStateFlow(false)

    override fun isPremiumStateFlow(): StateFlow<Boolean> = _isPremiumStateFlow.asStateFlow()
    override fun isPremium(): Boolean =
        if (shPreferencesRevenue.isVip) {
            true
        } else {
            isPremiumStateFlow().value
        }
    /**
     * Reads only the flow, so a VIP flag set after the last update shows up only after the next
     * onReceived.
     */
    override fun isFreeFlow(): Flow<Boolean> = _isPremiumStateFlow.map { !it }
    override fun isFree() = !isPremium()

    private val premiumStatusDefiner = PremiumStatusDefiner()


    override fun onReceived(customerInfo: CustomerInfo) {
        val isPremium = if (shPreferencesRevenue.isVip) {
            true
        } else {
            premiumStatusDefiner.isPremium(customerInfo)
        }
        _isPremiumStateFlow.value = isPremium
    }
}
