/*
 * Declares a suspending source of sound groups, with the list wrapped in Res.
 */
package com.velmevik.blood.domain.music

import com.velmevik.blood.data.music.model.SoundGroup
import com.velmevik.blood.data.result.Res

interface MusicRepository {
    suspend fun getSoundGroups(): Res<List<SoundGroup>>
}
