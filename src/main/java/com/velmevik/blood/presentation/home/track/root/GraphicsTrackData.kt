/*
 * Track state carrying top and bottom graphic datasets plus the indications shown with them.
 */
package com.velmevik.blood.presentation.home.track.root

import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.GraphicData

data class GraphicsTrackData(
    val topGraphicData: GraphicData,
    val bottomGraphicData: GraphicData,
    val indications: List<Indication>
): TrackData()
