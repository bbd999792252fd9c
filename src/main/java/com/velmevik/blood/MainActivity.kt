/*
 * Hosts the app's Compose screen, turns reminder notification intents into an analytics event, and
 * holds back ad work until the consent SDK reports that ads may be requested. onCreate draws the
 * theme, navigation host and tips overlay, starts the open-ad collector, runs the consent request,
 * handles the launch intent and asks for an app-open ad. Until consent allows ads, showAppOpenAd
 * and onStart store their work in onAdInitializedFun. The consent callback initialises ads, runs
 * that stored work once and then clears it. Interstitial ads are never deferred: they are skipped
 * for premium users and whenever consent is missing.
 */
package com.velmevik.blood

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.user.UserPreferences
import com.velmevik.blood.presentation.common.Tips
import com.velmevik.blood.presentation.design.theme.BloodTheme
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.initialization.PlatformsInitializer
import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class MainActivity : ComponentActivity() {

    // Deferred action run once consent allows ads to be requested
    private var onAdInitializedFun: (() -> Unit)? = null

    /**
     * Activity-scoped view model from Koin; it supplies the tips state, the open-ad flow and every
     * ad call used here.
     */
    val viewModel: MainVM by viewModel()

    private val platformsInitializer: PlatformsInitializer by inject()
    private val allAnalyticsLogger: AllAnalyticsLogger by inject()
    private val userPreferences: UserPreferences by inject()
    private val shPreferences: ShPreferences by inject()

    var consentInformation: ConsentInformation? = null
    /**
     * Resolved right when the activity object is constructed, through a throwaway KoinComponent,
     * unlike the lazy inject delegates above, so Koin must already be started at that point.
     */
    val premiumStatusProvider: PremiumStatusProvider = object : KoinComponent {
        val premiumStatusProvider = get<PremiumStatusProvider>()
    }.premiumStatusProvider

    /**
     * Stays false until consentInformation is assigned; after that the SDK reports whether ads may
     * be requested.
     */
    val canRequestAds: Boolean
        get() = consentInformation?.canRequestAds() == true

    /**
     * False while consentInformation is null; true only when the SDK reports the REQUIRED status.
     */
    val isPrivacyOptionsRequired: Boolean
        get() {
            return consentInformation?.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("MainActivity-TAG, onCreate()\nintent: $intent")
        setTheme(R.style.Theme_Blood)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The collector only shows ads while the activity is at least STARTED, so starting it here
        // before showAppOpenAd is harmless.
        subscribeForAppOpenAd()
        setContent {
            BloodTheme(window = window) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    val navController = rememberNavController()
                    val tipsUi by viewModel.tipsDataSF.collectAsStateWithLifecycle()
                    // Called inside the composable body, so it runs again on each recomposition of
                    // this Surface content.
                    checkPermissionNotification()

                    RootNavHost(
                        modifier = Modifier.fillMaxSize(),
                        navController = navController,
                        platformsInitializer = platformsInitializer,
                        userPreferences = userPreferences,
                        shPreferences = shPreferences,
                    )

                    // Drawn after RootNavHost in the same Surface so the tip appears over the
                    // navigation content; tapping it calls hideTips, and any other tips value
                    // draws nothing.
                    when (tipsUi) {
                        TipsData.AfterMeasuringHeartRate -> {
                            Tips(
                                headerId = R.string.you_have_made_a_great_contribution_to_your_health_by_measuring_your_heart_rate,
                                imageId = R.drawable.img_tips_heart,
                                false,
                                onTap = { viewModel.hideTips() },
                            )
                        }

                        TipsData.AfterAddingData -> {
                            Tips(
                                headerId = R.string.you_have_made_a_great_contribution_to_your_health_by_adding_your_data,
                                imageId = R.drawable.img_tips_heart,
                                false,
                                onTap = { viewModel.hideTips() },
                            )
                        }

                        else -> {
                            // No additional Composable is needed
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            requestConsentInformation()
        }
        handleIntent(intent)
        showAppOpenAd()

        Timber.d("vip ${intent.data}")
    }

    private fun checkPermissionNotification() {
        // Overwrites the flag on every call, so it goes back to false whenever the permission is
        // not granted.
        shPreferences.isNotificationsOnboardingShowed = userPreferences.isNotificationsPermissionGranted()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("MainActivity-TAG, onNewIntent()\nintent: $intent")
        // The stored intent is replaced so later reads of intent see this one.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Any intent carrying the key logs LOCAL_PUSH_OPEN, even when its string value is null.
        if (intent.hasExtra(REMINDER_TYPE_KEY)) {
            val reminderType = intent.extras?.getString(REMINDER_TYPE_KEY)
            Timber.d("MainActivity-TAG, handleIntent()\nreminderType: $reminderType")
            allAnalyticsLogger.log("LOCAL_PUSH_OPEN")

            reminderType?.let { type ->
                when (type) {

                    REMINDER_TYPE_4_HOUR_AFTER_INSTALL -> {
                    }

                    REMINDER_TYPE_3_HOUR_AFTER_INSTALL -> {
                    }

                    REMINDER_TYPE_2_HOUR_AFTER_INSTALL -> {
                    }

                    REMINDER_TYPE_1_HOUR_AFTER_INSTALL -> {
                    }

                    REMINDER_TYPE_1_DAY_AFTER_INSTALL -> {
                    }

                }
            }
        }
    }

    private fun subscribeForAppOpenAd() {
        lifecycleScope.launch {
            // Collection runs only between start and stop and is cancelled on stop; null emissions
            // are ignored.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.displayingOpenAd.collect { openAd ->
                    openAd?.show(this@MainActivity)
                }
            }
        }
    }

    /**
     * Gets the consent info, then requests an update. On success it loads and shows the form only
     * if one is required, and after that finishes checks canRequestAds. On failure it only logs,
     * which leaves any deferred action pending.
     */
    private fun requestConsentInformation() {
        val params = ConsentRequestParameters.Builder().build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        Timber.d("MainActivity-TAG requestConsentInformation()\nconsentInformation: $consentInformation")

        consentInformation?.let { info ->
            info.requestConsentInfoUpdate(
                this,
                params,
                {
                    Timber.i("MainActivity-TAG requestConsentInformation()\nonSuccess")
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError: FormError? ->
                        Timber.i(
                            "MainActivity-TAG requestConsentInformation()" +
                                    "\nloadAndShowError: $loadAndShowError" +
                                    "\nisPrivacyOptionsRequired: $isPrivacyOptionsRequired" +
                                    "\ncanRequestAds: $canRequestAds"
                        )
                        if (canRequestAds) {
                            platformsInitializer.initAd(this@MainActivity)
                            // The stored action is cleared right after it runs, so a later consent
                            // callback cannot repeat it.
                            onAdInitializedFun?.invoke()
                            onAdInitializedFun = null
                        }
                    }
                },
                { requestConsentError: FormError ->
                    Timber.w(
                        "MainActivity-TAG requestConsentInformation()" +
                                "\nrequestConsentError.errorCode: ${requestConsentError.errorCode}" +
                                "\nrequestConsentError.message: ${requestConsentError.message}",
                    )
                }
            )
        }
    }

    /**
     * Example: on a first launch with no consent yet, canRequestAds is false, so a lambda is
     * stored; when the consent callback later finds ads allowed, it calls viewModel.showAppOpenAd
     * once. Storing replaces any earlier pending action.
     */
    fun showAppOpenAd() {
        if (canRequestAds) {
            viewModel.showAppOpenAd()
            // Drops any pending action so the consent callback won't show the ad a second time.
            onAdInitializedFun = null
        } else {
            onAdInitializedFun = {
                viewModel.showAppOpenAd()
            }
        }
    }

    fun showInterAd() {
        // Without consent nothing is shown and nothing is stored for later, unlike the app-open
        // ad.
        if (premiumStatusProvider.isPremium()) return
        if (canRequestAds) {
            viewModel.showInterAd(this@MainActivity)
        }
    }

    fun loadInterAd() {
        viewModel.loadInterAd()
    }

    override fun onStart() {
        super.onStart()
        // With consent, the view model starts at once and any pending action is dropped. Otherwise
        // the pending action is wrapped so it runs first. Example: onCreate stored the app-open
        // lambda A, then onStart stores B, which calls A and then viewModel.onStart; the consent
        // callback runs B once.
        if (canRequestAds) {
            viewModel.onStart()
            onAdInitializedFun = null
        } else {
            // Keeps an app-open ad that showAppOpenAd deferred, so both run after consent.
            val deferredAppOpenAd = onAdInitializedFun
            onAdInitializedFun = {
                deferredAppOpenAd?.invoke()
                viewModel.onStart()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Forwarded on every stop, whether or not consent has allowed ads.
        viewModel.onStop()
    }

}
