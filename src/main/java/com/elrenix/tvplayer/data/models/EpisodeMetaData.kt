package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

// ============================================
// Episodes API Response
// ============================================

data class EpisodeMetaData(
    @SerializedName("season") val season: SeasonMetaDto? = null,
    @SerializedName("episodes") val episodes: Map<String, EpisodeMetaEntry> = emptyMap()
)
