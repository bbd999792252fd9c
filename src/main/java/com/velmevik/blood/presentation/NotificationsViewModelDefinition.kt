/*
 * Builds a NotificationsViewModel for Koin, passing it the Application and the NotificationDao
 * resolved from the scope.
 */
package com.velmevik.blood.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.presentation.home.settings.notifications.NotificationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The DAO comes from Koin rather than being built here, so this view model receives
        // whichever NotificationDao instance the scope provides.
        return NotificationsViewModel(
            appContext = scope.get<Application>(),
            notificationDao = scope.get<NotificationDao>()
        )
    }
}
