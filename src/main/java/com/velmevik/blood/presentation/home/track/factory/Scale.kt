/*
 * Two constants, Big and Small, with no other members.
 */
package com.velmevik.blood.presentation.home.track.factory

enum class Scale {
    Big,
    Small
}
