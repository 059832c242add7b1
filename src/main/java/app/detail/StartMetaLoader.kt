package app.detail

import app.vod.VodMetaRepository
import com.elrenix.tvplayer.data.models.VodItem

// Fetches the meta for the item and publishes it when one is found.
internal suspend fun startMetaLoader(item: VodItem, vm: CinematicDetailViewModel) {
    // This is a batch lookup of a single id. If the id has no entry, the current meta is left
    // unchanged.
    VodMetaRepository.getBatch(listOf(item.id))[item.id]?.let { vm.mutableMeta.value = it }
}
