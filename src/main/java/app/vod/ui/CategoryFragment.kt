/*
 * Shows a full-screen dialog for browsing actors or directors and hands a picked name to a
 * listener. onViewCreated binds the views and builds three list adapters wired to handler objects.
 * It fills the cast caches from saved preferences when they are empty, then calls
 * refreshFilterTabs, refreshFilters and refreshItems in that order and focuses the current mode's
 * tab. The mode, each mode's category and letter, and the search query drive every refresh, and
 * selectFilter and performSearch change that state and rebuild the lists. The destroyed flag
 * guards posted focus requests that could run after the view is gone.
 */
package app.vod.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activation.FocusHighlightListener
import app.activation.OnKeyRouter
import app.activation.SwitchKeyListener
import app.log.AppLog
import app.playback.FocusChangeListener
import app.playback2.ActivationManager
import app.playback2.ActorCache
import app.playback2.DirectorCache
import app.playback2.SettingsPreferences
import app.portal.FocusStyleListener
import app.portal.ScreenClickListener
import beldatix.ActionClickListener
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.TopActorLists
import com.elrenix.tvplayer.data.models.TopDirectorLists
import karaoke.DialogKeyListener

/**
 * Actor and director filter browser ("FilterDialog"): two tabs, a name search, and the category,
 * letter and person lists built from TopActorLists / TopDirectorLists. A picked person is handed
 * to [listener]; the host applies it to its VOD list.
 */
class CategoryFragment : DialogFragment() {

    /**
     * Read back in onCreate with valueOf, so an argument string that is not a constant name throws
     * IllegalArgumentException.
     */
    enum class FilterMode { ACTOR, DIRECTOR }

    /**
     * Only written by selectSection, which performSearch calls with PERSON and submit calls with
     * SEARCH.
     */
    enum class BrowseSection { TABS, SEARCH, CATEGORY, LETTER, PERSON }

    /**
     * VodGridFragment's implementation applies the picked name as a filter, dismisses the dialog,
     * and moves focus back to its filter button in onDismiss.
     */
    interface Listener {
        fun onActorSelected(name: String)
        fun onDirectorSelected(name: String)
        fun onDismiss()
    }

    @JvmField var listener: Listener? = null
    lateinit var tabActor: TextView
    lateinit var tabDirector: TextView
    lateinit var searchEditText: EditText
    lateinit var searchClearButton: View
    lateinit var categoryList: RecyclerView
    lateinit var letterList: RecyclerView
    lateinit var personList: RecyclerView
    lateinit var categoryAdapter: FilterListAdapter
    lateinit var letterAdapter: FilterListAdapter
    lateinit var personAdapter: FilterListAdapter

    /**
     * Each mode keeps its own category and letter below, so switching tabs shows that mode's
     * earlier choice again.
     */
    @JvmField var filterMode = FilterMode.ACTOR
    @JvmField var section = BrowseSection.TABS
    @JvmField var actorCategory = TopActorLists.FilterCategory.MEGA_STARS
    @JvmField var directorCategory = TopDirectorLists.FilterCategory.LEGENDARY
    @JvmField var actorFilterValue = "All"
    @JvmField var directorFilterValue = "All"
    /**
     * The person list marks a row as selected by exact string equality with these.
     */
    @JvmField var selectedActor: String? = null
    @JvmField var selectedDirector: String? = null
    /**
     * True only while the trimmed query is non-empty, and performSearch keeps nestedViewOpen equal
     * to it.
     */
    @JvmField var isSearchActive = false
    // The search results stand over the category lists; BACK closes them before the dialog.
    @JvmField var nestedViewOpen = false
    @JvmField var searchQuery = ""
    /**
     * The list last built by refreshItems; hasPersonResults mirrors whether it has entries.
     */
    @JvmField var personResults: List<PickingItem> = emptyList()
    @JvmField var hasPersonResults = false
    /**
     * Set in onDestroyView and reset in onViewCreated; the posted focus lambdas test it before
     * touching views.
     */
    @JvmField var destroyed = false
    @JvmField var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Without arguments or without the key, the mode stays ACTOR.
        arguments?.getString(ARG_MODE)?.let { mode -> filterMode = FilterMode.valueOf(mode) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_person_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset because the same fragment instance can build its view again after onDestroyView.
        destroyed = false
        tabActor = view.findViewById(R.id.tab_actor)
        tabDirector = view.findViewById(R.id.tab_director)
        searchEditText = view.findViewById(R.id.search_edit_text)
        searchClearButton = view.findViewById(R.id.search_clear_button)
        categoryList = view.findViewById(R.id.category_list)
        letterList = view.findViewById(R.id.letter_list)
        personList = view.findViewById(R.id.person_list)
        val cinematic = SettingsPreferences(requireContext()).isCinematicTheme()

        // Each adapter gets an item handler cast by pick, then three no-argument actions cast by
        // move, with null where a list has no such action.
        categoryAdapter = FilterListAdapter(pick(FilterSelectHandler(this)), null, move(CategoryListReveal(this)), move(SearchFocusAction(this)), cinematic)
        letterAdapter = FilterListAdapter(pick(CategorySelectionHandler(this)), move(CategoryShowAction(this)), move(PersonListShowAction(this)), move(SearchFocusAction2(this)), cinematic)
        personAdapter = FilterListAdapter(pick(PersonSelectedHandler(this)), move(ShowCategoryFocusAction(this)), null, move(FocusSearchAction(this)), cinematic)
        // Each list gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        for ((list, adapter) in listOf(categoryList to categoryAdapter, letterList to letterAdapter, personList to personAdapter)) {
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = adapter
        }

        tabActor.setOnKeyListener(FilterKeyListener(this, 0))
        tabActor.setOnClickListener(FilterTabClickListener(this, 0))
        tabActor.onFocusChangeListener = FocusChangeListener(2, this)
        tabDirector.setOnKeyListener(SwitchKeyListener(2, this))
        tabDirector.setOnClickListener(ScreenClickListener(4, this))
        tabDirector.onFocusChangeListener = FocusStyleListener(3, this)
        searchEditText.setOnKeyListener(OnKeyRouter(7, this))
        searchEditText.onFocusChangeListener = FocusHighlightListener(4, this)
        searchEditText.setOnEditorActionListener(EditorActionHandler(this, 0))
        searchClearButton.setOnKeyListener(FilterKeyListener(this, 1))
        searchClearButton.setOnClickListener(FilterTabClickListener(this, 1))
        view.setOnClickListener(ActionClickListener(6, this))
        view.findViewById<View>(R.id.dialog_container).setOnClickListener(ClickNoopListener())
        dialog?.setOnKeyListener(DialogKeyListener(this, 1))

        // On a later start the person lists come from the cast index the activation saved.
        val saved = ActivationManager(requireContext()).prefs
        // Runs only when the cache is not yet loaded; a missing preference key skips both the
        // parse and the set, leaving the cache as it was.
        if (!ActorCache.loaded) saved.getString("actors_json", null)?.let { ActivationManager.parseStringListMap(it, "actors") }?.let { ActorCache.setActors(it) }
        if (!DirectorCache.loaded) saved.getString("directors_json", null)?.let { ActivationManager.parseStringListMap(it, "directors") }?.let { DirectorCache.setDirectors(it) }
        // The order matters: refreshFilters and refreshItems read filterMode, the category and the
        // letter that are set at this point.
        refreshFilterTabs()
        refreshFilters()
        refreshItems()
        // Posted so the focus request runs after the first layout, and skipped if the view was
        // destroyed before it ran.
        tabActor.post { if (!destroyed) (if (filterMode == FilterMode.ACTOR) tabActor else tabDirector).requestFocus() }
    }

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()
    }

    /** Switches between the actor and the director lists. */
    fun selectFilter(mode: FilterMode) {
        // Choosing the current mode again does nothing, so repeated tab clicks do not rebuild the
        // lists.
        if (filterMode == mode) return
        AppLog.log("FilterDialog: Mode changed to $mode")
        filterMode = mode
        // A running search is redone against the new mode's full list; performSearch already calls
        // refreshItems, so refreshItems runs twice on this path.
        if (isSearchActive) performSearch(searchQuery)
        refreshFilterTabs()
        refreshFilters()
        refreshItems()
    }

    /** Records which part of the dialog holds the focus. */
    fun selectSection(browseSection: BrowseSection) {
        section = browseSection
    }

    /** The name search; a blank query goes back to the category lists. */
    fun performSearch(query: String) {
        // For example "  xy " becomes "xy" and turns search on, while "   " becomes "", turns it
        // off, hides the clear button and brings back the category and letter list.
        searchQuery = query.trim()
        isSearchActive = searchQuery.isNotEmpty()
        nestedViewOpen = isSearchActive
        searchClearButton.visibility = if (isSearchActive) View.VISIBLE else View.GONE
        AppLog.log("FilterDialog: Search '$searchQuery' in $filterMode mode")
        refreshItems()
        // Focus moves to the first person row only when the search found something; otherwise it
        // stays where it was.
        if (isSearchActive && personResults.isNotEmpty()) {
            personAdapter.scrollToCurrent(personList)
            personList.post { if (!destroyed) personList.getChildAt(0)?.requestFocus() }
            selectSection(BrowseSection.PERSON)
        }
    }

    /** The clear button: ends the search and returns the focus to the search field. */
    fun submit() {
        // Clearing the field first keeps the text in step with the empty query that performSearch
        // receives.
        searchEditText.text?.clear()
        performSearch("")
        searchEditText.requestFocus()
        selectSection(BrowseSection.SEARCH)
    }

    /** BACK with the search results open: ends the search. */
    fun closeNestedView() = submit()

    /** Dismisses the dialog (DialogFragment.dismissInternal). */
    @Suppress("UNUSED_PARAMETER")
    fun close(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // fromOnDismiss is ignored; only allowStateLoss chooses between the two dismiss calls.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    /** The actor tab lost the focus: back to the plain tab styling. */
    fun clearTabFocus() = refreshFilterTabs()

    /** Marks the chosen tab. */
    fun refreshFilterTabs() {
        // Resource 0 removes the background, so only the tab of the current mode shows the
        // selected drawable.
        tabActor.setBackgroundResource(if (filterMode == FilterMode.ACTOR) R.drawable.filter_item_selected_inactive else 0)
        tabDirector.setBackgroundResource(if (filterMode == FilterMode.DIRECTOR) R.drawable.filter_item_selected_inactive else 0)
    }

    /** Rebuilds the category and letter lists of the current mode. */
    fun refreshFilters() {
        val categories: List<PickingItem>
        val letters: List<String>
        val needsLetters: Boolean
        if (filterMode == FilterMode.ACTOR) {
            // Every category becomes an item whose id is the constant name and whose label is its
            // icon, a space and its display name, flagged when it is the mode's current category.
            categories = TopActorLists.FilterCategory.values().map {
                PickingItem(it.name, it.icon + " " + it.displayName, it == actorCategory, true)
            }
            needsLetters = TopActorLists.INSTANCE.categoryNeedsLetterFilter(actorCategory)
            letters = TopActorLists.INSTANCE.getAvailableLettersForCategory(actorCategory)
        } else {
            categories = TopDirectorLists.FilterCategory.values().map {
                PickingItem(it.name, it.icon + " " + it.displayName, it == directorCategory, true)
            }
            needsLetters = TopDirectorLists.INSTANCE.categoryNeedsLetterFilter(directorCategory)
            letters = TopDirectorLists.INSTANCE.getAvailableLettersForCategory(directorCategory)
        }
        // The letter marked as selected comes from the current mode.
        val letter = if (filterMode == FilterMode.ACTOR) actorFilterValue else directorFilterValue
        categoryAdapter.submitList(categories)
        // When the category needs no letter filter, the letter list gets no entries and is hidden.
        letterAdapter.submitList(if (needsLetters) letters.map { PickingItem(it, it, it == letter, true) } else emptyList())
        letterList.visibility = if (needsLetters) View.VISIBLE else View.GONE
    }

    /** Rebuilds the person list: the search matches, else the chosen category and letter. */
    fun refreshItems() {
        val names: List<String>
        val selected: String?
        if (filterMode == FilterMode.ACTOR) {
            selected = selectedActor
            // A search ignores the chosen category and letter and scans the ALL_ACTORS list
            // instead.
            names = if (isSearchActive) {
                matching(TopActorLists.INSTANCE.getAllActorsForCategory(TopActorLists.FilterCategory.ALL_ACTORS))
            } else {
                TopActorLists.INSTANCE.getActorsForCategoryAndLetter(actorCategory, actorFilterValue)
            }
        } else {
            selected = selectedDirector
            names = if (isSearchActive) {
                // Directors are searched the same way, across the ALL_DIRECTORS list.
                matching(TopDirectorLists.INSTANCE.getAllDirectorsForCategory(TopDirectorLists.FilterCategory.ALL_DIRECTORS))
            } else {
                TopDirectorLists.INSTANCE.getDirectorsForCategoryAndLetter(directorCategory, directorFilterValue)
            }
        }
        // Every name becomes an item whose id and label are both the name.
        personResults = names.map { PickingItem(it, it, it == selected, true) }
        hasPersonResults = personResults.isNotEmpty()
        personAdapter.submitList(personResults)
    }

    // The list handlers are raw Java function types.
    @Suppress("UNCHECKED_CAST")
    private fun pick(handler: Any) = handler as Function1<PickingItem, Unit>

    @Suppress("UNCHECKED_CAST")
    private fun move(action: Any) = action as Function0<Unit>

    /**
     * Case-insensitive substring match, sorted case-insensitively: with query "an", the names
     * "bANx" and "Ane" match and come out as "Ane", "bANx".
     */
    private fun matching(all: Collection<String>): List<String> =
        all.filter { it.contains(searchQuery, ignoreCase = true) }.sortedWith(String.CASE_INSENSITIVE_ORDER)

    companion object {
        // Markers that the decompiled helpers read (as R8 left them) when they first touch this class.
        const val TAB_CODE = 0
        const val defaultFocus = 0

        // Argument key that newInstance writes and onCreate reads.
        private const val ARG_MODE = "filter_mode"

        @JvmStatic
        fun newInstance(mode: FilterMode): CategoryFragment = CategoryFragment().apply {
            arguments = Bundle().apply { putString(ARG_MODE, mode.name) }
        }
    }
}
