package com.velmevik.blood

import androidx.navigation.NavController

/**
 * Opens [route] as the only entry of the back stack: everything up to and including the graph
 * itself is popped first, so Back from a funnel step leaves the app instead of going back a step.
 */
fun NavController.navigateWithPopUpToGraphId(route: String) {
    navigate(route) {
        popUpTo(graph.id, PopUpToInclusive)
    }
}
