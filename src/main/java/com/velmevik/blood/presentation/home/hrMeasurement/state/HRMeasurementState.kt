/*
 * Lets the user tag one stored heart-rate measurement with a state and then moves on to its result
 * screen. The screen collects the view model's measurementState and draws one tile per
 * DisplayedState entry in a two-column grid, highlighting the tile whose dbState equals the
 * current state. Tapping an unselected tile calls switchState, and the new value flows back into
 * the grid. The continue button shows only when the state is not Undefined and passes
 * model.measurementId on. A navigation route binds the screen to a Long path argument and takes it
 * off the back stack when the result screen opens.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.state

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmevik.blood.presentation.home.hrMeasurement.result.asHRResultRoute
import org.koin.androidx.compose.koinViewModel
import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.home.components.BigTitleToolbar

@Composable
fun HRMeasurementState(
    model: HRMeasurementStateViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
    onContinue: (Long) -> Unit,
) {
    // Lifecycle-aware collection recomposes the grid and the button with each value that
    // switchState produces.
    val state by model.measurementState.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BigTitleToolbar(
            textResId = R.string.hr_result_title,
            iconResId = R.drawable.ic_close,
            onIconClick = onCloseClick
        )
        Text(
            modifier = Modifier.padding(
                start = padding,
                top = 81.dp,
                end = padding,
            ),
            text = stringResource(R.string.hr_result_sub_title),
            fontWeight = FontWeight.W600,
            fontSize = 21.sp,
        )
        Text(
            modifier = Modifier.padding(
                start = padding,
                top = padding,
                end = padding,
            ),
            text = stringResource(R.string.hr_result_description),
            fontWeight = FontWeight.W400,
            lineHeight = 25.sp,
        )
        LazyVerticalGrid(
            modifier = Modifier.padding(paddingBig),
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(padding),
            horizontalArrangement = Arrangement.spacedBy(padding),
        ) {
            // Selection is derived, not stored: a tile counts as selected when its dbState equals
            // the collected state.
            items(DisplayedState.entries) { displayedState ->
                State(
                    nameRes = displayedState.nameResId,
                    isSelected = displayedState.dbState == state,
                    onSelect = { model.switchState(displayedState.dbState) }
                )
            }
        }
        // The weighted spacer takes the remaining height, which pins the continue button to the
        // bottom of the column.
        Spacer(Modifier.weight(1f))
        // While the state is Undefined there is no button, so the user must pick a tile before
        // continuing.
        if (state != State.Undefined) {
            BottomActionButton(
                titleResId = R.string.continue_action,
                colors = darkButtonColors(),
                onClick = {
                    onContinue.invoke(model.measurementId)
                }
            )
        }
    }
}

@Composable
private fun State(
    modifier: Modifier = Modifier,
    nameRes: Int,
    isSelected: Boolean,
    onSelect: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    // A selected tile gets a primary fill and an unselected one a 1.dp outline border. Both use
    // the same shape that later clips the click ripple.
    val selectionModifier = if (isSelected) {
        modifier.background(MaterialTheme.colorScheme.primary, shape)
    } else {
        modifier.border(1.dp, outline, shape)
    }
    Box(
        modifier = selectionModifier
            .height(75.dp)
            .clip(shape)
            .clickable(onClick = { if (isSelected.not()) onSelect.invoke() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(nameRes),
            fontWeight = FontWeight.W500,
            fontSize = 17.sp,
            lineHeight = 20.sp
        )
    }
}

private const val hrResultStateRoute = "hrResultState"

/**
 * For example, 42 gives "hrResultState/42", which matches the "{measurementID}" pattern registered
 * below.
 */
fun asHRResultStateRoute(measurementId: Long): String = "$hrResultStateRoute/$measurementId"

/**
 * The state screen of one stored measurement; both view models read the "measurementID" argument.
 */
fun NavGraphBuilder.hrResultStateRoute(navController: NavHostController) {
    // With LongType, the path segment is parsed into a Long before the view models read it.
    composable(
        "$hrResultStateRoute/{measurementID}",
        arguments = listOf(navArgument("measurementID") { type = NavType.LongType })
    ) {
        HRMeasurementState(
            onCloseClick = { navController.popBackStack() },
            onContinue = {
                navController.navigate(asHRResultRoute(it)) {
                    // Popping inclusively up to this route removes the state screen, so pressing
                    // back on the result screen skips it.
                    popUpTo("$hrResultStateRoute/{measurementID}") { inclusive = true }
                }
            }
        )
    }
}
