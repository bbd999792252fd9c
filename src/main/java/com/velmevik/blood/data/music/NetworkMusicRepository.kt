/*
 * Fetches playlists from the API and maps each map entry into a SoundGroup, titled from its
 * capitalized key. Each sound's link and image paths are joined onto the content server base, so
 * callers get full URLs. Anything thrown while fetching or mapping is logged and returned as
 * Failure rather than rethrown.
 */
package com.velmevik.blood.data.music

import com.velmevik.blood.data.capitalize
import com.velmevik.blood.data.music.model.Images
import com.velmevik.blood.data.music.model.Sound
import com.velmevik.blood.data.music.model.SoundGroup
import com.velmevik.blood.data.network.client.PulseHealthApiService
import com.velmevik.blood.data.network.di.contentBaseUrl
import com.velmevik.blood.data.result.Failure
import com.velmevik.blood.data.result.Res
import com.velmevik.blood.data.result.Success
import com.velmevik.blood.domain.music.MusicRepository
import timber.log.Timber

class NetworkMusicRepository(private val apiService: PulseHealthApiService) : MusicRepository {
    override suspend fun getSoundGroups(): Res<List<SoundGroup>> =
        try {
            // An empty playlist map yields Success with an empty list, not a Failure.
            val groups = apiService
                .getPlaylists()
                .map { entry ->
                    SoundGroup(
                        entry.key.capitalize(),
                        entry.value.map { s ->
                            Sound(
                                s.id,
                                s.name.capitalize(),
                                "$REPO_URL/${s.link}",
                                Images("$REPO_URL/${s.images.thumbnail}", "$REPO_URL/${s.images.fullSize}")
                            )
                        }
                    )
                }
            Success(groups)
        } catch (e: Throwable) {
            // Logged before wrapping, so the cause is recorded even if the caller drops the
            // Failure.
            Timber.e(e)
            Failure(e)
        }

    /**
     * REPO_URL is a getter, so contentBaseUrl is read again on every path join rather than stored
     * once.
     */
    companion object {
        /**
         * Has no trailing slash, because a slash is added when joining paths. The media lie on the
         * content server (the setting in networkModule), not on a fixed address.
         */
        private val REPO_URL get() = contentBaseUrl.trimEnd('/')
    }
}
