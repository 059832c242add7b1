package app.detail

import com.elrenix.tvplayer.data.models.VodFileOption

// Loads the chosen season through the view model, keeping the selection in sync.
internal suspend fun selectSeasonJob(vm: CinematicDetailViewModel, option: VodFileOption, position: Int) {
    // This returns only when loadSeason returns, and syncSelection is always true from here.
    vm.loadSeason(option, position, syncSelection = true)
}
