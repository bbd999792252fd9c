/*
 * Two stateless composables for the home screen's bottom bar. DestinationItem draws one Material 3
 * navigation entry, marks it selected when the current destination's route matches the entry's
 * route, and passes that entry to the click callback. MeasureButton is a separate circular button
 * in the primary color that shows the measurement icon.
 */
package com.velmevik.blood.presentation.home.root

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import com.velmevik.blood.R

@Composable
fun RowScope.DestinationItem(
    currentDestination: NavDestination?,
    homeNavBarDestination: HomeNavBarDestination,
    onNavBarItemClick: (HomeNavBarDestination) -> Unit
) {
    // If currentDestination is null, the left side is null, so the item is selected only when the
    // entry's route is also null.
    val selected = currentDestination?.route == homeNavBarDestination.route
    // The same resolved string serves as both the icon's accessibility description and the visible
    // label.
    val contentDescription = stringResource(homeNavBarDestination.nameResId)
    val iconPainter = painterResource(homeNavBarDestination.image)
    val selectedColor = MaterialTheme.colorScheme.secondary
    val unselectedColor = Color(0xFF9D9D9D)
    // The remember call is keyed on the callback and the destination. It keeps one click lambda
    // across recompositions and rebuilds it only when either key changes.
    NavigationBarItem(
        selected = selected,
        onClick = remember(onNavBarItemClick, homeNavBarDestination) {
             { onNavBarItemClick(homeNavBarDestination) }
        },
        icon = {
            Icon(
                painter = iconPainter,
                contentDescription = contentDescription
            )
        },
        label = {
            Text(
                text = contentDescription,
                fontSize = 11.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
            )
        },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = selectedColor,
            selectedTextColor = selectedColor,
            indicatorColor = Color.White,
            unselectedIconColor = unselectedColor,
            unselectedTextColor = unselectedColor,
        )
    )
}

@Composable
fun MeasureButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {

    // The clip comes after the background, so it does not shape the fill, which already uses
    // CircleShape. It does keep the clickable ripple inside the 65 dp circle.
    Box(
        modifier = modifier
            .size(65.dp)
            .background(MaterialTheme.colorScheme.primary, CircleShape)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Image(
            painter = painterResource(R.drawable.ic_nav_measurement),
            contentDescription = null
        )
    }
}
