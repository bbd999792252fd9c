// Stand-in for AppsFlyer's `com.appsflyer.deeplink` types (see ../AppsFlyerLib.kt for why).
package com.appsflyer.deeplink

class DeepLink(val deepLinkValue: String?)

class DeepLinkResult(val deepLink: DeepLink)

fun interface DeepLinkListener {
    fun onDeepLinking(deepLinkResult: DeepLinkResult)
}
