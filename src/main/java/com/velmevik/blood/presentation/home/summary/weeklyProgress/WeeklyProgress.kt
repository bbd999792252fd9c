/*
 * Draws a bordered horizontal row of week-day circles from one SelectedDay value. WeeklyProgress
 * walks selectedDay.weekDays and, for each day, works out two flags: whether its calendarDayIndex
 * equals todayDayOfWeek, and whether that index is in hrProgressDays. WeekDay turns those flags
 * into a 42dp circle. A checked day is filled with the primary color and any other day with
 * surface. Today gets an extra primary ring.
 */
package com.velmevik.blood.presentation.home.summary.weeklyProgress

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.home.summary.root.SelectedDay

@Composable
fun WeeklyProgress(
    modifier: Modifier = Modifier,
    borderShape: Shape = RoundedCornerShape(10.dp),
    selectedDay: SelectedDay
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween spreads the circles across the full bordered width. If the days are wider
        // than the row, the LazyRow scrolls instead.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, outline, borderShape),
            contentPadding = PaddingValues(padding),
            reverseLayout = false,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The two flags are independent, so a day can be both today and checked, which gives a
            // filled circle with an outer ring.
            items(selectedDay.weekDays) { day ->
                WeekDay(
                    shortName = day.shortName,
                    isToday = day.calendarDayIndex == selectedDay.todayDayOfWeek,
                    isChecked = day.calendarDayIndex in selectedDay.hrProgressDays
                )
            }
        }
    }
}

@Composable
private fun WeekDay(
    modifier: Modifier = Modifier,
    shortName: String,
    isToday: Boolean,
    isChecked: Boolean
) {
    val todayBorderModifier =
        modifier
            .size(42.dp)
            .let { if (isToday) it.border(1.dp, MaterialTheme.colorScheme.primary, CircleShape).padding(5.dp) else it.padding(5.dp) }
    val progressColor = if (isChecked) MaterialTheme.colorScheme.primary else surface
    // The background follows the padding in the chain, so it fills only the inner 32dp area.
    val modifierBackground =
        todayBorderModifier
            .background(color = progressColor, shape = CircleShape)

    Box(modifier = modifierBackground, contentAlignment = Alignment.Center) {
        Text(text = shortName, fontSize = 13.sp, fontWeight = FontWeight.W600)
    }
}
