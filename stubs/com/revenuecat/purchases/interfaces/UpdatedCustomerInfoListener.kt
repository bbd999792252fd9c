// Stand-in for RevenueCat's `com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener` (see Purchases.kt).
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.CustomerInfo

fun interface UpdatedCustomerInfoListener {
    fun onReceived(customerInfo: CustomerInfo)
}
