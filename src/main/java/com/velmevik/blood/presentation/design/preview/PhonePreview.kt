/*
 * Declares PhonePreview, a bare annotation that DevicePreviews carries as a meta-annotation.
 */
package com.velmevik.blood.presentation.design.preview

annotation class PhonePreview
