/*
 * Drives the subscription screen through RevenueCat's shared Purchases instance by loading the
 * current offering's weekly package, buying it or restoring purchases. Progress is published as
 * UISubscriptionState and the package's formatted price through two StateFlows. Loading starts on
 * construction, and purchase depends on subPackage, which only a successful load with a weekly
 * package fills. Successful purchases and restores both hand their CustomerInfo to
 * onCustomerInfoUpdated, which picks Closed or an error from the premium check, while outcomes are
 * logged to AllAnalyticsLogger.
 */
package com.velmevik.platforms.premium.subsciption.subscribe

import android.app.Activity
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.premium.revenueCat.PremiumStatusDefiner
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import com.revenuecat.purchases.models.StoreTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class Subscriber(
    private val allAnalyticsLogger: AllAnalyticsLogger
) {

    companion object {
        private const val initialPrice = ""
        /**
         * Divisor turning RevenueCat micros into currency units, e.g. 4_990_000 micros /
         * 1_000_000.0 = 4.99.
         */
        private const val microUnitsInOneCurrencyUnit = 1_000_000.0
    }

    /**
     * Null until offerings load with a weekly package in the current offering, and stays null
     * otherwise, so purchase then reports an error.
     */
    var subPackage: Package? = null
    private val _priceString = MutableStateFlow(initialPrice)
    val priceString = _priceString.asStateFlow()
    private val premiumStatusDefiner = PremiumStatusDefiner()

    /**
     * Starts in LoadingProducts because init begins the offerings fetch at once.
     */
    private val _uiSubscriptionState = MutableStateFlow<UISubscriptionState>(LoadingProducts)
    val uiSubscriptionState = _uiSubscriptionState.asStateFlow()

    init {
        loadOfferings()
    }

    private fun loadOfferings() {
        Timber.d("loadOfferings")
        changeUIStateTo(LoadingProducts)
        Purchases.sharedInstance.getOfferingsWith(
            onError = {
                Timber.w("loadOfferings onError $it")
                changeUIStateTo(SubError(ErrorType.LoadProduct))
            }
        ) {
            subPackage = it.current?.weekly
            subPackage?.product?.let {
                Timber.d("loadOfferings() onSuccess it.price.formatted: ${it.price.formatted}")
                _priceString.value = it.price.formatted
            }
            // Reached even when subPackage is null, so a later purchase call falls into its error
            // branch.
            changeUIStateTo(ReadyToPurchase)
        }
    }

    fun purchase(activity: Activity) {
        changeUIStateTo(Purchasing)
        // Without a loaded package no purchase starts, and the Purchasing state set above is
        // replaced by a PurchaseProduct error.
        subPackage?.let { packageToBuy ->
            Purchases.sharedInstance.purchaseWith(
                PurchaseParams.Builder(activity, packageToBuy).build(),
                onError = { error, userCancelled ->
                    Timber.d("purchaseWith onError $error userCancelled $userCancelled")
                    allAnalyticsLogger.log(
                        if (userCancelled) "subscriptionCancel" else "subscriptionFailed"
                    )
                    changeUIStateTo(
                        if (userCancelled) UserCancelled
                        else SubError(ErrorType.PurchaseProduct)
                    )
                },
                onSuccess = { product, customerInfo ->
                    Timber.d("purchaseWith onSuccess product $product")
                    allAnalyticsLogger.log("subscriptionDone")
                    trackPurchase(product, packageToBuy)
                    onCustomerInfoUpdated(customerInfo)
                }
            )
        } ?: changeUIStateTo(SubError(ErrorType.PurchaseProduct))
    }

    /**
     * Logs revenue only when the transaction and its signature are non-null, sending the price in
     * currency units with its currency code.
     */
    private fun trackPurchase(product: StoreTransaction?, packageToBuy: Package) {
        product?.signature?.let {
            allAnalyticsLogger.logPurchase(
                it,
                product.originalJson.toString(),
                packageToBuy.product.price.amountMicros / microUnitsInOneCurrencyUnit,
                packageToBuy.product.price.currencyCode
            )
        }
    }

    fun close() {
        changeUIStateTo(Closed)
    }

    /**
     * Reuses Purchasing as the in-progress state; a failed restore is shown as a PurchaseProduct
     * error.
     */
    fun onRestoreClick() {
        changeUIStateTo(Purchasing)
        Purchases.sharedInstance.restorePurchasesWith(
            onError = {
                Timber.d("restorePurchasesWith onError $it")
                allAnalyticsLogger.log("restoreFailed")
                changeUIStateTo(SubError(ErrorType.PurchaseProduct))
            },
            onSuccess = {
                Timber.d("restorePurchasesWith onSuccess")
                allAnalyticsLogger.log("restoreDone")
                onCustomerInfoUpdated(it)
            }
        )
    }

    /**
     * Final step of a successful purchase or restore: a restore that finds no premium status still
     * ends in an error state.
     */
    private fun onCustomerInfoUpdated(customerInfo: CustomerInfo) {
        val isPremium = premiumStatusDefiner.isPremium(customerInfo)
        Timber.d("onCustomerInfoUpdated isPremium $isPremium")
        if (isPremium) changeUIStateTo(Closed)
        else changeUIStateTo(SubError(ErrorType.PurchaseProduct))
    }

    /**
     * Every state transition in this class goes through this one writer of the flow.
     */
    private fun changeUIStateTo(newUISubscriptionState: UISubscriptionState) {
        _uiSubscriptionState.value = newUISubscriptionState
    }
}
