/*
 * Holds the Throwable of a failed operation as a failing Res.
 */
package com.velmevik.blood.data.result

data class Failure<T>(val throwable: Throwable) : Res<T>()
