// Stand-in for `com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork` (see AppsFlyerAdRevenue.kt).
package com.appsflyer.adrevenue.adnetworks.generic

@Suppress("EnumEntryName")
enum class MediationNetwork { googleadmob, applovinmax }
