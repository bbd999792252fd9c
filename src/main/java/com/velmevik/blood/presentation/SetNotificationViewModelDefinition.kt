/*
 * Builds a SetNotificationViewModel for Koin from the Application and the NotificationDao in the
 * scope, the same pair of dependencies the notifications list view model receives.
 */
package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.presentation.home.settings.notifications.set.SetNotificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetNotificationViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each scope.get is resolved at creation time, so both types must already be registered
        // when this view model is requested.
        return SetNotificationViewModel(
            appContext = scope.get<Application>(),
            notificationDao = scope.get<NotificationDao>()
        )
    }
}
