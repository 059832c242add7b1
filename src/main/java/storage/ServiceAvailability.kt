package storage

import android.content.Context
import app.playback2.ModuleFlagStore

/** The home screen's view of the VOD geo-block flag kept by [ModuleFlagStore]. */
class ServiceAvailability(context: Context) {
    private val flags = ModuleFlagStore(context)

    /** The last VOD reachability probe found this device's region restricted. */
    fun isRegionLocked(): Boolean = flags.isFlagSet

    /** VOD is blocked for this device (the same probe result). */
    fun isVodBlocked(): Boolean = flags.isFlagSet
}
