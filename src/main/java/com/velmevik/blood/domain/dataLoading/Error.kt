package com.velmevik.blood.domain.dataLoading

/**
 * State after loading failed.
 */
object Error : UIState()
