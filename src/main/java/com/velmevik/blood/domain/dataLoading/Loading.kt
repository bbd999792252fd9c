package com.velmevik.blood.domain.dataLoading

/**
 * State while data is being loaded.
 */
object Loading : UIState()
