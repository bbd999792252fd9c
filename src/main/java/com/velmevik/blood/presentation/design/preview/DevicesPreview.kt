/*
 * Declares DevicesPreview, a bare annotation class with no members or meta-annotations.
 */
package com.velmevik.blood.presentation.design.preview

annotation class DevicesPreview
