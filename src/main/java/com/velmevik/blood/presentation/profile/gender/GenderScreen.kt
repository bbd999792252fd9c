/*
 * Shows the gender step of profile setup: GenderScreen reads the view model's gender flow and
 * passes it into the shared profile scaffold, whose action stays hidden until a gender other than
 * Undefined is chosen. GenderSelection lays out Female and Male buttons side by side and sends
 * each tap to the view model's submit. The chosen button uses the caller's colors and the other is
 * drawn outlined. State flows down from the view model, taps flow back up through submit, and
 * moving on is left to onNextClick.
 */
package com.velmevik.blood.presentation.profile.gender

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.velmevik.blood.R
import com.velmevik.blood.domain.user.Gender
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.theme.neutral
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.profile.ProfileScreenScaffold

@Composable
fun GenderScreen(
    model: GenderViewModel = koinViewModel(),
    onNextClick: () -> Unit
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new value recomposes
    // the screen.
    val gender by model.gender.collectAsStateWithLifecycle()

    // Hiding the action while the value is Undefined stops the user from going on before picking a
    // gender.
    ProfileScreenScaffold(
        titleResId = R.string.gender_title,
        isActionVisible = gender != Gender.Undefined,
        onSubmitClick = onNextClick,
        selectionContent = {
            GenderSelection(
                modifier = Modifier.padding(horizontal = paddingBig),
                selectedGenderColor = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary,
                ),
                selectedGender = gender,
                onSubmit = model::submit
            )
        }
    )
}

/**
 * Holds no state of its own, so a tap on the button that is already selected still calls onSubmit
 * with the same value.
 */
@Composable
fun GenderSelection(
    modifier: Modifier = Modifier,
    selectedGenderColor: ButtonColors,
    selectedGender: Gender,
    onSubmit: (Gender) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons share this modifier, so each gets the same 75dp height and an equal
        // weighted share of the row.
        val buttonModifier = Modifier
            .height(75.dp)
            .weight(1f)

        SelectableButton(
            modifier = buttonModifier,
            colors = selectedGenderColor,
            textResId = R.string.gender_female,
            selected = selectedGender == Gender.Female,
            onClick = { onSubmit(Gender.Female) }
        )

        // The start padding is applied after weight, so the gap sits inside this button's half and
        // both halves keep equal allotted width.
        SelectableButton(
            modifier = buttonModifier
                .padding(start = padding),
            colors = selectedGenderColor,
            textResId = R.string.gender_male,
            selected = selectedGender == Gender.Male,
            onClick = { onSubmit(Gender.Male) }
        )
    }
}

/**
 * textResId is a string resource id passed to stringResource.
 */
@Composable
private fun SelectableButton(
    modifier: Modifier,
    colors: ButtonColors,
    textResId: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(10.dp)

    // A selected button gets the caller's colors and no border, and an unselected one gets
    // outlined colors with neutral content and a 1dp outline border.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = if (selected) colors else ButtonDefaults.outlinedButtonColors(
            contentColor = neutral
        ),
        border = if (!selected) BorderStroke(1.dp, outline) else null
    ) {
        Text(
            text = stringResource(textResId),
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
    }
}
