/*
 * Holds the organic-install flag, which stays true until attribution sets it.
 */
package com.velmevik.platforms.analytics.conversion

class IsOrganicDefiner {
    var isOrganic = true
        internal set

    val isNonOrganic = false
}
