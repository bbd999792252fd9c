/*
 * Resolves the user's premium status once from RevenueCat customer info, using cached data when
 * present and fetching otherwise. The result goes to the caller's callback. After that, the
 * exposed flag turns true on both the success and error paths, so observers can wait for it before
 * trusting premium state.
 */
package com.velmevik.platforms.premium.revenueCat

import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class RevenueCatInitialPremiumStatusDefiner : InitialPremiumStatusDefiner {

    /**
     * Starts false, and this class only ever sets it to true. It is internal, so code in the same
     * module can write it.
     */
    internal val _initialPremiumStatusDefined = MutableStateFlow(false)
    override val initialPremiumStatusDefined: StateFlow<Boolean> = _initialPremiumStatusDefined.asStateFlow()

    private val premiumStatusDefiner: PremiumStatusDefiner = PremiumStatusDefiner()

    override fun defineInitialPremiumStatus(onDefinedIsPremium: (Boolean) -> Unit) {
        Purchases.sharedInstance.getCustomerInfoWith(
            fetchPolicy = CacheFetchPolicy.CACHED_OR_FETCHED,
            onError = { error ->
                Timber.d("Purchase define Error. Set that user is free.${error.message}")
                onDefinedIsPremium(false)
                _initialPremiumStatusDefined.value = true
            },
            onSuccess = { customerInfo ->
                Timber.d("Purchase defined. $customerInfo")
                val isPremium = premiumStatusDefiner.isPremium(customerInfo)
                onDefinedIsPremium(isPremium)
                _initialPremiumStatusDefined.value = true
            }
        )
    }

}
