/*
 * Keeps a screen's loading state in a MutableStateFlow of UIState and draws it.
 * launchConsumingResultAsState publishes Loading, runs the block, then publishes Data for Success
 * or Error for Failure. ContentLoadingUI reads that flow and shows the Loading or Error
 * composable, or passes the payload to dataContent.
 */
package com.velmevik.blood.presentation.common.contentLoading

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.data.result.Failure
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.Success
import com.velmevik.blood.domain.dataLoading.Data
import com.velmevik.blood.domain.dataLoading.Error
import com.velmevik.blood.domain.dataLoading.Loading
import com.velmevik.blood.domain.dataLoading.UIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun <T> CoroutineScope.launchConsumingResultAsState(
    uiState: MutableStateFlow<UIState>,
    block: suspend CoroutineScope.() -> Res<T>,
) {
    this.launch {
        // Loading is published before the block suspends, so collectors see it for the whole wait.
        uiState.value = Loading
        consume(uiState, block.invoke(this))
    }
}

private fun <T> consume(
    flow: MutableStateFlow<UIState>,
    result: Res<T>,
) {
    // Only the Success value is kept; a Failure always becomes the single Error state.
    flow.value = when (result) {
        is Success -> Data(result.value)
        is Failure -> Error
    }
}

@Composable
fun <T> ContentLoadingUI(
    stateFlow: StateFlow<UIState>,
    onErrorClick: () -> Unit,
    dataContent: @Composable (T) -> Unit,
) {
    val uiState = stateFlow.collectAsStateWithLifecycle()

    when (val state = uiState.value) {
        // Fully qualified because the imported Loading and Error are state objects, while these
        // are this package's composables.
        Loading -> com.velmevik.blood.presentation.common.contentLoading.Loading()
        Error -> com.velmevik.blood.presentation.common.contentLoading.Error(onClick = onErrorClick)
        is Data<*> -> {
            val data = state.data
            // dataContent runs only when the payload is a List; any other payload draws nothing.
            if (data is List<*>) @Suppress("UNCHECKED_CAST") dataContent(
                state.data as T,
            )
        }
        else -> {}
    }
}
