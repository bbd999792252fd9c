/*
 * Fields shared by every measurement entity, so DAOs can return them uniformly.
 */
package com.velmevik.blood.data.measurementDB.entity

interface Measurement {
    val id: Long

    val timestamp: Long

    val result: Result
}
