/*
 * Five activity states, with Undefined declared first.
 */
package com.velmevik.blood.data.measurementDB.entity

enum class State{
    Undefined,
    Normal,
    Rest,
    Work,
    Active
}
