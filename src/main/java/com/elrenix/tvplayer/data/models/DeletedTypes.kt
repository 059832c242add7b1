package com.elrenix.tvplayer.data.models

/**
 * Which user data sections a clear request deleted. No code reads its fields.
 */
class DeletedTypes
