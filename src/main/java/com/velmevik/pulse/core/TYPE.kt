/*
 * Phase labels for the red signal: GREEN above its running mean, RED below.
 */
package com.velmevik.pulse.core

enum class TYPE {
    GREEN, RED, BLUE
}
