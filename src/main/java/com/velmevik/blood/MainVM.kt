/*
 * Exposes the ad and tips state flows from their repositories and forwards screen lifecycle and ad
 * requests to them. On construction it schedules reminders: the full set on first start, otherwise
 * only the tomorrow reminder when its work is not already enqueued.
 */
package com.velmevik.blood

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.repository.ReminderRepository
import com.velmevik.blood.data.repository.TipsData
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.platforms.ad.AdRepository
import com.velmevik.platforms.ad.appOpen.deferred.ShowableAppOpenAdd
import kotlinx.coroutines.flow.StateFlow

class MainVM(
    private val adRepository: AdRepository,
    private val tipsRepository: TipsRepository,
    private val reminderRepository: ReminderRepository,
    shPreferences: ShPreferences,
) : ViewModel() {

    val displayingOpenAd: StateFlow<ShowableAppOpenAdd?> = adRepository.displayingOpenAd
    val tipsDataSF: StateFlow<TipsData?> = tipsRepository.tipsDataSF

    init {
        // The flag is cleared here so later constructions take the else branch and do not enqueue
        // the full reminder set again.
        if (shPreferences.isFirstStart) {
            shPreferences.isFirstStart = false
            reminderRepository.addReminders()
        } else {
            // "5" is the work id of the tomorrow reminder
            if (!reminderRepository.isWorkEnqueued("5")) {
                reminderRepository.addTomorrowReminder()
            }
        }
    }

    //set from UI actual state;
    fun onStart() {
        // Pairs with onStop so the reminder repository knows whether the UI is currently visible.
        reminderRepository.isUiVisible = true
        adRepository.onStart()
    }

    fun onStop() {
        reminderRepository.isUiVisible = false
        adRepository.onStop()
    }

    fun showAppOpenAd() {
        adRepository.showAppOpenAd()
    }

    fun showInterAd(activity: Activity) {
        adRepository.showInterAd(activity)
    }

    fun loadInterAd() {
        adRepository.loadInterAd()
    }

    fun hideTips(tipsData: TipsData? = null) {
        tipsRepository.hideTips(tipsData)
    }
}
