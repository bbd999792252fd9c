// Stand-in for RevenueCat's `com.revenuecat.purchases` (purchases 10.x): billing is not rebuilt here.
// Only the members the app calls. It always answers, and answers unpaid: customer info without an
// active entitlement, offerings with one weekly package (so the subscription screen can show a price),
// purchase and restore that never grant an entitlement and report an error.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

enum class CacheFetchPolicy { CACHE_ONLY, FETCH_CURRENT, NOT_STALE_CACHED_OR_CURRENT, CACHED_OR_FETCHED }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String) {
    override fun toString() = "PurchasesError(message=$message)"
}

class EntitlementInfo(val identifier: String)

class EntitlementInfos(val active: Map<String, EntitlementInfo>)

class CustomerInfo(val entitlements: EntitlementInfos) {
    override fun toString() = "CustomerInfo(active=${entitlements.active.keys})"
}

class Package(val identifier: String, val product: StoreProduct)

class Offering(val identifier: String, val weekly: Package?)

class Offerings(val current: Offering?)

class PurchaseParams private constructor(val activity: Activity, val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(activity, packageToPurchase)
    }
}

class Purchases private constructor() {

    /** Set means: called at once with the current (unpaid) customer info, as the real SDK does. */
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null
        set(value) {
            field = value
            value?.onReceived(unpaidCustomerInfo)
        }

    /**
     * These setters drop their argument, while in RevenueCat they set subscriber attributes that
     * are synced to its backend.
     */
    fun collectDeviceIdentifiers() = Unit
    fun setAppsflyerID(appsflyerID: String?) = Unit
    fun setFBAnonymousID(fbAnonymousID: String?) = Unit
    fun setFirebaseAppInstanceID(firebaseAppInstanceID: String?) = Unit
    fun setOnesignalID(onesignalID: String?) = Unit

    companion object {
        /**
         * Only stored: nothing here reads it, whereas in RevenueCat it sets how much the SDK
         * writes to its own log.
         */
        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases().also { instance = it }

        internal val unpaidCustomerInfo get() = CustomerInfo(EntitlementInfos(emptyMap()))

        internal val offerings
            get() = Offerings(
                Offering(
                    "default",
                    Package("\$rc_weekly", StoreProduct("weekly", Price("\$4.99", 4_990_000L, "USD")))
                )
            )

        internal val billingUnavailable get() = PurchasesError("Billing is not available in this build (RevenueCat stand-in)")
    }
}

/**
 * fetchPolicy is ignored and onSuccess runs at once on the caller's thread, while RevenueCat may
 * fetch from its backend and calls back later on the main thread.
 */
fun Purchases.getCustomerInfoWith(
    fetchPolicy: CacheFetchPolicy = CacheFetchPolicy.CACHED_OR_FETCHED,
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit,
) = onSuccess(Purchases.unpaidCustomerInfo)

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (Offerings) -> Unit,
) = onSuccess(Purchases.offerings)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
) = onError(Purchases.billingUnavailable, false)

fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit,
) = onError(Purchases.billingUnavailable)
