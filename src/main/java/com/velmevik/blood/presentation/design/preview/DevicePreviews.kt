/*
 * Declares DevicePreviews, an annotation that carries PhonePreview as a meta-annotation.
 */
package com.velmevik.blood.presentation.design.preview

@PhonePreview
annotation class DevicePreviews
