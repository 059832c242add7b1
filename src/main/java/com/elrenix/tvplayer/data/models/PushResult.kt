package com.elrenix.tvplayer.data.models

/**
 * Per-change result in a user data push reply. No code reads its fields.
 */
class PushResult
