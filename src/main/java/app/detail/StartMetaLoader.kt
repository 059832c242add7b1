package app.detail

import app.vod.VodMetaRepository
import com.elrenix.tvplayer.data.models.VodItem

// Fetches the meta for the item and publishes it when one is found.
internal suspend fun startMetaLoader(item: VodItem, vm: CinematicDetailViewModel) {
    // This is a batch lookup of a single id. If the id has no entry, the current meta is left
    // unchanged.
    VodMetaRepository.getBatch(listOf(item.id))[item.id]?.let { vm.mutableMeta.value = it }
}

/** Launch block for [startMetaLoader], started by CinematicDetailFragment with (item, vm, null). */
class InitDetailJob(
    private val item: VodItem,
    private val vm: CinematicDetailViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        startMetaLoader(item, vm)
    }
}
