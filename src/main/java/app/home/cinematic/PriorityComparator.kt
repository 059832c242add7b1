package app.home.cinematic

/** Orders home rows by the view model's row order (hero first, footer last). */
internal class PriorityComparator(private val viewModel: HomeCinematicViewModel) : Comparator<BrowseRow> {
    override fun compare(a: BrowseRow, b: BrowseRow): Int = viewModel.railOrder(a).compareTo(viewModel.railOrder(b))
}
