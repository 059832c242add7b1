/*
 * Given the current rows, it prepends incoming rails whose id is not already present and sorts the
 * combined list with PriorityComparator.
 */
package app.home.cinematic

internal class RailListFilter(
    private val viewModel: HomeCinematicViewModel,
    private val incomingRails: List<BrowseRow>,
) : (List<BrowseRow>) -> List<BrowseRow> {
    override fun invoke(current: List<BrowseRow>): List<BrowseRow> {
        val fresh = incomingRails.filter { incoming ->
            current.none { it.id == incoming.id }
        }
        return (fresh + current).sortedWith(PriorityComparator(viewModel))
    }
}
