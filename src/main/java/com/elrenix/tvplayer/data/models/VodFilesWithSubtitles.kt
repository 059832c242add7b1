/*
 * Groups video files with subtitle files; both lists default empty.
 */
package com.elrenix.tvplayer.data.models

data class VodFilesWithSubtitles(
    val videoFiles: List<VodFile> = emptyList(),
    val subtitleFiles: List<SubtitleFile> = emptyList()
)
