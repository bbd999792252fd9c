/*
 * Pairs each on-screen state's label resource with the database State value it stands for, so
 * choosing an entry gives both its text and its stored value.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.state

import com.velmevik.blood.R
import com.velmevik.blood.data.measurementDB.entity.State

enum class DisplayedState(
        val nameResId: Int,
        val dbState: State,
) {
    Normal(R.string.hr_result_state_normal, State.Normal),
    Rest(R.string.hr_result_state_rest, State.Rest),
    Work(R.string.hr_result_state_work, State.Work),
    Active(R.string.hr_result_state_active, State.Active),
}
