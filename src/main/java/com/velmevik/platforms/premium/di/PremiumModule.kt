/*
 * Registers the premium feature's Koin bindings: a fresh BillingInitializer and Subscriber on each
 * lookup, one shared RevenueCat-backed initial-status definer and status provider, and a
 * SubscriptionViewModel. Consumers depend only on the interface types, and each is resolved to its
 * RevenueCat class here.
 */
package com.velmevik.platforms.premium.di

import com.velmevik.platforms.premium.abstractions.InitialPremiumStatusDefiner
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.velmevik.platforms.premium.init.BillingInitializer
import com.velmevik.platforms.premium.revenueCat.RevenueCatInitialPremiumStatusDefiner
import com.velmevik.platforms.premium.revenueCat.RevenueCatPremiumStatusProvider
import com.velmevik.platforms.premium.subsciption.subscribe.Subscriber
import com.velmevik.platforms.premium.subsciption.subscribe.SubscriptionViewModel
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * With createdAtStart false, the singles are built on first lookup rather than when Koin starts.
 */
val premiumModule = module(createdAtStart = false) {

    // Billing initializer
    factoryOf(::BillingInitializer)

    // Initial premium status definer
    singleOf(::RevenueCatInitialPremiumStatusDefiner) bind InitialPremiumStatusDefiner::class

    // Premium status provider
    singleOf(::RevenueCatPremiumStatusProvider) binds
            // One RevenueCatPremiumStatusProvider instance answers lookups for both types, so code
            // that takes it as an UpdatedCustomerInfoListener feeds the same object that reports
            // status.
            arrayOf(
                PremiumStatusProvider::class,
                UpdatedCustomerInfoListener::class,
            )

    // Subscriber
    factoryOf(::Subscriber)

    // Subscription view model
    viewModelOf(::SubscriptionViewModel)
}
