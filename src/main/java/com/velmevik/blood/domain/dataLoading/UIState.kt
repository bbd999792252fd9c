package com.velmevik.blood.domain.dataLoading

/**
 * Base state class which helps control UI logic at different stages.
 * Can be used to present loaded [Data] in UI.
 * Classes must be extended to add additional states info that will be used for UI logic.
 */
sealed class UIState
