package com.velmevik.blood.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectFlowWhileStarted(
    lifecycleOwner: LifecycleOwner,
    collector: suspend (t: T) -> Unit
) {
    // Collection stops below STARTED and restarts on return; collectLatest cancels an unfinished
    // collector call when a newer value arrives.
    lifecycleOwner.lifecycleScope.launch {
        flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collectLatest(collector)
    }
}

/**
 * Под капотом будет собирать поток только когда лайфсайкл экрана (lifecycleOwner) находится
 * в конкретном состоянии (minActiveState).
 * Вместо использования [DisposableEffect] лучше и проще использовать Compose Lifecycle API, например,
 * collectAsStateWithLifecycle
 */
@Composable
fun <T> Flow<T>.collectInDisposableEffectWithLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
) {
    // Keyed on Unit, so a later lifecycleOwner, flow or state is not picked up.
    DisposableEffect(Unit) {
        val job = lifecycleOwner.lifecycleScope.launch {
            // Uses collect, so each action finishes before the next value.
            flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
        }
        onDispose { job.cancel() }
    }
}
