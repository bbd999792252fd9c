/*
 * Delegates capitalize to capitaliseFirstChar from the extensions package.
 */
package com.velmevik.blood.data

import com.velmevik.blood.extensions.capitaliseFirstChar

fun String.capitalize(): String = capitaliseFirstChar()
