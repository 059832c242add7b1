/*
 * Shows one VOD category as a four-column grid of cards grouped under date headers, loading
 * further pages as the user scrolls. onCreate reads the category from the arguments and builds the
 * ViewModel. onViewCreated sizes the cards, wires the adapter, span lookup and scroll listener,
 * and subscribes handlers to the ViewModel's items, loading and error values before requesting the
 * first page. Those handlers and the listener reach back into this fragment's public fields,
 * sharing its views, adapter and paging flags.
 */
package app.grid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback2.FavoritesManager;
import app.playback2.SessionStore;
import app.vod.VodRepository;
import app.vod.ui.VodViewModel;
import app.vod.ui.ViewModelFactory;

import com.elrenix.tvplayer.R;

/**
 * Grid fragment for browsing VOD content by category.
 * Features:
 * - 4-column grid layout with date-based groups
 * - Infinite scroll pagination
 * - Loading, empty, and content states
 * - Navigation to MovieBrowserActivity / SeriesBrowserActivity for details
 */
public final class GridCategoryFragment extends Fragment {

    /**
     * Both default to empty strings, so a missing bundle or key leaves an empty id that is still
     * sent with the first page request.
     */
    public String categoryId = "";
    public String categoryTitle = "";

    // View references
    public RecyclerView recyclerView;
    public View loadingView;
    public View emptyView;

    // Adapter and ViewModel
    public VodGridAdapter gridAdapter;
    public VodViewModel vodViewModel;

    // Favorites manager
    public FavoritesManager favoritesManager;

    // Pagination state
    public boolean isLoading = false;
    /**
     * ItemsReceivedHandler clears this when an update brings no more films, and onViewCreated
     * resets it before the initial load. The scroll listener reads it together with isLoading,
     * which LoadingStateHandler copies from the ViewModel.
     */
    public boolean hasMorePages = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        final Bundle args = getArguments();
        categoryId = args != null ? args.getString("category_id", "") : "";
        categoryTitle = args != null ? args.getString("category_title", "") : "";

        i5.a_2.a.a("GridCategoryFragment: onCreate - categoryId=" + categoryId + ", title=" + categoryTitle);

        // Initialize dependencies
        final Context ctx = requireContext();
        final SessionStore sessionStore = new SessionStore(ctx);
        this.favoritesManager = new FavoritesManager(requireContext());
        final VodRepository repository = new VodRepository(sessionStore);
        final ViewModelFactory factory = new ViewModelFactory(repository);
        // The provider is scoped to this fragment, so an existing VodViewModel is returned if
        // there is one, and the factory is used only when none exists yet.
        this.vodViewModel = new ViewModelProvider(this, factory).get(VodViewModel.class);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid_category, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        recyclerView = view.findViewById(R.id.grid_recycler_view);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_view);

        requireContext();

        // Must equal the span of 4 that GridSpanLookup gives headers and footers, or those rows
        // would not fill the width.
        final int columnCount = 4;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);

        final int marginDp = getResources().getDimensionPixelSize(R.dimen.vod_card_margin_horizontal);
        final int paddingPx = getResources().getDimensionPixelSize(R.dimen.vod_grid_padding);
        final int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        // All values are pixels. With a 1920 screen, 48 padding and 8 margin: (1920 - 96) / 4 - 16
        // = 440 wide, and 440 * 1.5 = 660 tall.
        final int cardWidth = (screenWidthPx - paddingPx * 2) / columnCount - marginDp * 2;
        final int cardHeight = (int) (cardWidth * 1.5f);

        // Setup span lookup to handle headers/footers (span = full width)
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);

        // Create adapter
        gridAdapter = new VodGridAdapter(
                cardWidth,
                cardHeight,
                favoritesManager,
                false,
                new ItemClickHandler(this));

        recyclerView.setAdapter(gridAdapter);

        // Setup scroll listener for pagination
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager, this));

        // Make the grid focusable
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);

        // Observe ViewModel state transitions
        vodViewModel.items.observe(getViewLifecycleOwner(), new ChangeObserver(new ItemsReceivedHandler(this)));
        // Bound to the view lifecycle, so these observers are removed when the view is destroyed
        // and a recreated view registers new ones.
        vodViewModel.loading.observe(getViewLifecycleOwner(), new ChangeObserver(new LoadingStateHandler(this)));
        vodViewModel.error.observe(getViewLifecycleOwner(), new ChangeObserver(new ErrorHandler(this)));

        // Load initial data
        i5.a_2.a.a("GridCategoryFragment: Loading initial data for category: " + categoryId);
        showLoadingState();
        hasMorePages = true;
        vodViewModel.loadVodPage(categoryId, null, "added", true);
    }

    public void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading and content views and shows the empty view.
     */
    public static void showEmptyState(final GridCategoryFragment fragment) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
