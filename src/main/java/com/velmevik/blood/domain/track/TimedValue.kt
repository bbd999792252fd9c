package com.velmevik.blood.domain.track

/**
 * Тип-пара. Используется для хранения привязки данных к отметке времени в виде значения измерения на нужном интервале.
 */
data class TimedValue(val timestamp: Long, val value: Int)
