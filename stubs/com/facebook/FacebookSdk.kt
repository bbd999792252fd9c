// Stand-in for Facebook's `com.facebook` core SDK (facebook-core). The real SDK is served, but it
// cannot start here: it needs the app's Facebook application id and client token (the project has
// neither) and its init provider from manifest merging (not done in this build); without them its
// calls throw. Only the members the app calls; events are written to logcat (tag "FacebookSdk").
package com.facebook

object FacebookSdk {
    @JvmStatic fun setAutoLogAppEventsEnabled(flag: Boolean) = Unit
    @JvmStatic fun setAdvertiserIDCollectionEnabled(flag: Boolean) = Unit
    @JvmStatic fun setAutoInitEnabled(flag: Boolean) = Unit
    @JvmStatic fun fullyInitialize() = Unit
}
