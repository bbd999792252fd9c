/*
 * Builds a bottom sheet that shows weekly progress for a SelectedDay and registers it as a
 * navigation destination. The caller builds a route with asWeeklyProgressRoute, which puts the day
 * into the path as URL-escaped JSON. The graph entry declares a selectedDay argument typed with
 * SelectedDayParamType, which parses that JSON back, and the sheet reads the decoded day from the
 * entry's arguments. Pressing continue pops the sheet off the back stack.
 */
package com.velmevik.blood.presentation.home.summary.weeklyProgress

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.home.summary.root.SelectedDay

/**
 * The sheet keeps no state: all content comes from selectedDay, and its only action is passed back
 * through onContinueClick.
 */
@Composable
fun WeeklyProgressBottomSheet(
    selectedDay: SelectedDay,
    onContinueClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(
            start = padding,
            top = 27.dp,
            end = padding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.weekly_progress_title),
            fontSize = 15.sp,
            fontWeight = FontWeight(600)
        )
        Image(
            painter = painterResource(R.drawable.ic_weekly_progress_reward),
            contentDescription = null,
            modifier = Modifier.padding(
                top = 46.dp
            )
        )
        // The count is the size of hrProgressDays, with the ratio string appended directly and no
        // separator, so three entries show as "3" followed by that resource text.
        Text(
            text = "${selectedDay.hrProgressDays.size}" + stringResource(R.string.weekly_progress_ration),
            modifier = Modifier.padding(
                top = 34.dp
            ),
            fontSize = 19.sp,
            fontWeight = FontWeight(600)
        )
        Text(
            text = stringResource(R.string.weekly_progress_description),
            modifier = Modifier.padding(
                top = paddingSmall
            ),
            color = neutral,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        WeeklyProgress(
            modifier = Modifier.padding(
                top = 22.dp
            ),
            selectedDay = selectedDay
        )
        // After modifier, the string resource and paddingSmall are passed by position, so they
        // must match the order of BottomActionButton's parameters.
        BottomActionButton(
            modifier = Modifier.padding(
                top = 48.dp
            ),
            R.string.continue_action,
            paddingSmall,
            onClick = onContinueClick,
            colors = darkButtonColors()
        )
    }
}

/**
 * Prefix shared by the route builder and the graph pattern, so changing it here changes both.
 */
const val weeklyProgressRoute = "weeklyProgress"

/**
 * The day travels in the route as JSON, which SelectedDayParamType decodes.
 */
fun SelectedDay.asWeeklyProgressRoute(): String =
    "$weeklyProgressRoute/${Uri.encode(Json.encodeToString(this))}"

/**
 * Registers the sheet under the prefix plus a {selectedDay} placeholder, which matches the path
 * that asWeeklyProgressRoute produces.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.weeklyProgressRoute(navController: NavHostController) {
    // The day is read back through SelectedDayParamType.get. requireNotNull and !! throw if the
    // arguments bundle or the decoded value is missing, so opening this route without the argument
    // crashes instead of showing an empty sheet.
    bottomSheet(
        "$weeklyProgressRoute/{selectedDay}",
        arguments = listOf(navArgument("selectedDay") { type = SelectedDayParamType })
    ) { entry ->
        WeeklyProgressBottomSheet(
            selectedDay = SelectedDayParamType.get(requireNotNull(entry.arguments), "selectedDay")!!,
            onContinueClick = { navController.popBackStack() }
        )
    }
}
