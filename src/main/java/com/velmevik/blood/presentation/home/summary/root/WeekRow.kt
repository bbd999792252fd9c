/*
 * Draws a horizontal strip of week days, each shown as a 40dp column with the day name above its
 * day-of-month number. WeekRow compares each day's calendarDayIndex with todayDayOfWeek and passes
 * the result to the private WeekDay composable. For a matching day, WeekDay gives the name a
 * bolder secondary color and puts a filled primary circle behind the number.
 */
package com.velmevik.blood.presentation.home.summary.root

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.domain.calendar.WeekDay
import com.velmevik.blood.presentation.design.theme.neutral

@Composable
fun WeekRow(
    modifier: Modifier = Modifier,
    weekDays: List<WeekDay>,
    todayDayOfWeek: Int
) {
    // SpaceBetween only spreads the days when their combined width is narrower than the row; seven
    // days take 7 × 40dp = 280dp.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // No key is given, so each item is identified by its position in weekDays.
        items(weekDays) { day ->
            val isSelected = day.calendarDayIndex == todayDayOfWeek

            WeekDay(
                day = day,
                isSelected = isSelected
            )
        }
    }
}

@Composable
private fun WeekDay(
    modifier: Modifier = Modifier,
    day: WeekDay,
    isSelected: Boolean
) {
    Column(
        modifier = modifier.width(40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = day.name,
            color = if (isSelected) MaterialTheme.colorScheme.secondary else neutral,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.W600 else FontWeight.W400
        )

        // The circle is added through then only when selected, so every day keeps the same 30dp
        // box and 6dp gap and the numbers line up.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(30.dp)
                .then(
                    if (isSelected)
                        Modifier.background(color = MaterialTheme.colorScheme.primary, shape = CircleShape)
                    else Modifier
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = day.dayOfMonth,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}
