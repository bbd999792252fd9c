/*
 * Lists the stages of the notification-permission flow as singleton objects, so states compare by
 * identity and a `when` over them can be exhaustive.
 */
package com.velmevik.blood.presentation.common

sealed class PostNotificationsPermissionState {
    object Init : PostNotificationsPermissionState()

    object Granted : PostNotificationsPermissionState()

    object PermissionRequired : PostNotificationsPermissionState()

    object PermissionRequest : PostNotificationsPermissionState()

    object PermissionRejected : PostNotificationsPermissionState()
}
