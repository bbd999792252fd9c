package com.velmevik.blood.domain.user

/**
 * Константа пола пользователя. Возможные значения:
 * - [Male]
 * - [Female]
 * - [Undefined]
 */
enum class Gender {
    /**
     * Undefined is a third case, so gender checks cannot be binary.
     */
    Male, Female, Undefined
}
