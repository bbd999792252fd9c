/*
 * Holds the screen state for a list of playlists in the music library. It also passes on-screen
 * bounds to the tips repository.
 */
package com.velmevik.blood.presentation.home.insights.music

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.domain.dataLoading.Loading
import com.velmevik.blood.domain.dataLoading.UIState
import com.velmevik.blood.domain.music.MusicRepository
import com.velmevik.blood.domain.music.Playlist
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.presentation.common.contentLoading.launchConsumingResultAsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MusicLibraryViewModel(
    private val repository: MusicRepository,
    private val tipsRepository: TipsRepository
) : ViewModel() {

    /**
     * Starts as Loading, so the UI shows progress before the first load finishes.
     */
    private val _uiState: MutableStateFlow<UIState> = MutableStateFlow(Loading)
    val uiState: StateFlow<UIState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    /**
     * Public so it can be called again, for example to retry. It runs in viewModelScope, so the
     * load is cancelled when the view model is cleared.
     */
    fun loadData() {
        viewModelScope.launchConsumingResultAsState(_uiState) {
            repository.getSoundGroups()
        }
    }

    /**
     * Only forwards the bounds to tipsRepository and does not touch uiState.
     */
    fun saveTryToRelaxBounds(boundsInRootRect: Rect, cornersRadius: Float, playlist: Playlist) {
        tipsRepository.saveTryToRelaxBounds(boundsInRootRect, cornersRadius, playlist)
    }
}
