package com.velmevik.blood

import androidx.navigation.PopUpToBuilder

// Also removes the popUpTo destination itself from the back stack.
internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // Without this, popUpTo removes only entries above its target.
        builder.inclusive = true
    }
}
