package com.velmevik.blood.domain.dataLoading

/**
 * State holding successfully loaded data.
 * @param data is the result from loading Data.
 */
data class Data<out T>(
	val data: T,
) : UIState()
