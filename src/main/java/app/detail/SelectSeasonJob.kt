package app.detail

import com.elrenix.tvplayer.data.models.VodFileOption

// Loads the chosen season through the view model, keeping the selection in sync.
internal suspend fun selectSeasonJob(vm: CinematicDetailViewModel, option: VodFileOption, position: Int) {
    // This returns only when loadSeason returns, and syncSelection is always true from here.
    vm.loadSeason(option, position, showSeasonPill = true)
}

/** Launch block for [selectSeasonJob], started by CinematicDetailFragment with (vm, season, generation, null). */
class SelectSeasonJob(
    private val vm: CinematicDetailViewModel,
    private val option: VodFileOption,
    private val generation: Int,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        selectSeasonJob(vm, option, generation)
    }
}
