/*
 * Full-screen dialog that lets the user pick a letter, a genre and a year, and reports the
 * combined choice to a FilterListener as a PickingFilter. Factory.newInstance flattens the
 * starting filter and the genre list into strings joined with "|". onCreate parses those strings
 * back and seeds the working fields abc, year, genreId and genreName. onCreateView reads the theme
 * setting, and onViewCreated builds one FilterListAdapter per list and fills all three. The
 * populate methods rebuild a list whenever its selection changes, and applyFilter turns the
 * working fields into a PickingFilter for the listener.
 */
package app.vod.ui;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activation.ClickDispatcher3;
import app.log.AppLog;
import app.playback2.SettingsPreferences;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.PickingFilter;
import com.elrenix.tvplayer.data.models.VodGenre;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PickingDialog extends androidx.fragment.app.DialogFragment {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public static final class Factory {
        /**
         * Arguments carry plain strings only. The filter becomes "abc|year|genreId|genreName",
         * e.g. abc "B", year "2001" and genre "12"/"Drama" give "B|2001|12|Drama". Each genre
         * becomes "id|title". onCreate splits these on "|", so a value comes back whole only if it
         * contains no "|" itself.
         */
        public static PickingDialog newInstance(PickingFilter pickingFilter, List<VodGenre> list) {
            Intrinsics.checkNotNullParameter(list, "genres");
            PickingDialog pickingDialog = new PickingDialog();
            Bundle bundle = new Bundle();
            bundle.putString("filter", pickingFilter.getAbc() + "|" + pickingFilter.getYear() + "|" + pickingFilter.getGenreId() + "|" + pickingFilter.getGenreName());
            // Presized to the genre count; collectionSizeOrDefault uses 10 only when its argument
            // is not a Collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                VodGenre genre = (VodGenre) it.next();
                arrayList.add(genre.getId() + "|" + genre.getTitle());
            }
            bundle.putStringArrayList("genres", new ArrayList<>(arrayList));
            pickingDialog.setArguments(bundle);
            return pickingDialog;
        }
    }

    /**
     * When null, applyFilter logs and returns without notifying anyone.
     */
    public FilterListener filterListener;
    /**
     * Taken from the cinematic-theme setting in onCreateView and passed to every
     * FilterListAdapter. It must be set before onViewCreated builds the adapters, which the
     * fragment lifecycle order ensures.
     */
    public boolean isTvDevice;
    public List<VodGenre> genres = CollectionsKt.emptyList();
    public PickingFilter filter = PickingFilter.Companion.getDEFAULT();
    /**
     * Working selections. onCreate overwrites these starting values with the values from filter,
     * so they hold only before onCreate runs. "*" is the id of the "All" entry in the letter,
     * genre and year lists.
     */
    public String abc = "*";
    public String genreId = "*";
    public String genreName = "All";
    public String year = "*";
    public RecyclerView letterList;
    public RecyclerView genreList;
    public RecyclerView yearList;
    public FilterListAdapter letterAdapter;
    public FilterListAdapter genreAdapter;
    public FilterListAdapter yearAdapter;

    public interface FilterListener {
        void onFilterSelected(PickingFilter pickingFilter);
    }

    /**
     * Builds a new PickingFilter from the four working fields with both trailing flags false, logs
     * it, and notifies the listener. It reads the fields, not the widgets, so callers must update
     * the relevant field first, as LetterSelectionHandler does with abc.
     */
    public static final void applyFilter(PickingDialog pickingDialog) {
        pickingDialog.getClass();
        PickingFilter pickingFilter = new PickingFilter(pickingDialog.abc, pickingDialog.year, pickingDialog.genreId, pickingDialog.genreName, false, false);
        AppLog.LogSink logSink = AppLog.sink;
        String str = pickingDialog.abc;
        String str2 = pickingDialog.year;
        String str3 = pickingDialog.genreName;
        StringBuilder message = app.text.Strings.startBuilder("PickingDialog: Applying filter - abc=", str, ", year=", str2, ", genre=");
        message.append(str3);
        logSink.log(message.toString());
        FilterListener filterListener = pickingDialog.filterListener;
        if (filterListener == null) {
            return;
        }
        filterListener.onFilterSelected(pickingFilter);
    }

    @Override
    public final android.app.Dialog onCreateDialog(Bundle bundle) {
        android.app.Dialog dialog = super.onCreateDialog(bundle);
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before the dialog's content is set.
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent background, and MATCH_PARENT (-1) in both directions, so the dialog
            // window fills the screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
        }
        return dialog;
    }

    /**
     * Rebuilds the genre list from this.genres, with "All" (id "*") first. Each item is marked
     * selected when its id equals genreId, so after genreId changes this must run again to move
     * the mark. It needs genreAdapter, which is set in onViewCreated; calling it earlier throws.
     */
    public final void populateGenres() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PickingItem("*", "All", Intrinsics.areEqual(this.genreId, "*"), true));
        for (VodGenre genre : this.genres) {
            String str = genre.getTitle();
            // Locale.ROOT keeps the lowercasing the same in every device language, so titles such
            // as "Actor" and "ACTOR" are also skipped.
            String lowerCase = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Actor entries are not offered as genres
            if (!Intrinsics.areEqual(lowerCase, "actor")) {
                arrayList.add(new PickingItem(genre.getId(), genre.getTitle(), Intrinsics.areEqual(this.genreId, genre.getId()), true));
            }
        }
        FilterListAdapter adapter = this.genreAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreAdapter");
            throw null;
        }
        adapter.submitList(arrayList);
    }

    /**
     * Builds one item per entry. Each item's id is the entry itself and so is its label, except
     * "*", which is labelled "All". The item equal to abc is marked selected. It needs
     * letterAdapter, so it can run only after onViewCreated; LetterSelectionHandler calls it again
     * after each pick.
     */
    public final void populateLetters() {
        q4.a_2 range = new q4.c_2('A', 'Z');
        ArrayList letters = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (((q4.b_2) iterator).f) {
            letters.add(String.valueOf(((a4.l_2) iterator).a()));
        }
        // "#", then A to Z, then "*"
        ArrayList arrayList = a4.s_2.T(b5.a_2.l("#"), a4.s_2.T(letters, b5.a_2.l("*")));
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (String str : (ArrayList<String>) arrayList) {
            arrayList2.add(new PickingItem(str, Intrinsics.areEqual(str, "*") ? "All" : str, Intrinsics.areEqual(str, this.abc), true));
        }
        FilterListAdapter adapter = this.letterAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("letterAdapter");
            throw null;
        }
        adapter.submitList(arrayList2);
    }

    /**
     * Lists "All" (id "*") first, then years, each using its decimal string as both id and label,
     * starting at the current year; Calendar.get(1) is Calendar.YEAR. Selection is a string
     * comparison with year, so "2001" marks only the item "2001".
     */
    public final void populateYears() {
        int currentYear = Calendar.getInstance().get(1);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PickingItem("*", "All", Intrinsics.areEqual(this.year, "*"), true));
        int lastYear = b5.a_2.k(currentYear, 1931, -1);
        q4.e_2 years = new q4.e_2(currentYear, lastYear, -1);
        while (years.f) {
            int value = years.a();
            arrayList.add(new PickingItem(String.valueOf(value), String.valueOf(value), Intrinsics.areEqual(this.year, String.valueOf(value)), true));
        }
        FilterListAdapter adapter = this.yearAdapter;
        if (adapter != null) {
            adapter.submitList(arrayList);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("filter");
            if (string != null) {
                // Empty pieces are kept, so "|2001||Drama" still gives four parts, with an empty
                // abc and an empty genre id. When there are more than four parts, only the first
                // four are used.
                List parts = StringsKt.split(string, new String[]{"|"}, false, 0);
                if (parts.size() >= 4) {
                    this.filter = new PickingFilter((String) parts.get(0), (String) parts.get(1), (String) parts.get(2), (String) parts.get(3), false, false);
                }
            }
        }
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            ArrayList<String> stringArrayList = arguments2.getStringArrayList("genres");
            if (stringArrayList != null) {
                ArrayList arrayList = new ArrayList();
                for (String str : stringArrayList) {
                    Intrinsics.checkNotNull(str);
                    // Entries with no "|" are dropped. A title that contains "|" keeps only the
                    // part before its next "|": "3|Sci|Fi" gives id "3" and title "Sci".
                    List genreParts = StringsKt.split(str, new String[]{"|"}, false, 0);
                    VodGenre vodGenre = null;
                    if (genreParts.size() >= 2) {
                        vodGenre = new VodGenre((String) genreParts.get(0), (String) genreParts.get(1), null);
                    }
                    if (vodGenre != null) {
                        arrayList.add(vodGenre);
                    }
                }
                this.genres = arrayList;
            }
        }
        PickingFilter pickingFilter = this.filter;
        this.abc = pickingFilter.getAbc();
        this.year = pickingFilter.getYear();
        this.genreId = pickingFilter.getGenreId();
        this.genreName = pickingFilter.getGenreName();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        SettingsPreferences settings = new SettingsPreferences(requireContext);
        this.isTvDevice = settings.isCinematicTheme();
        return layoutInflater.inflate(R.layout.dialog_picking, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = view.findViewById(R.id.letter_list);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.letterList = (RecyclerView) findViewById;
        View findViewById2 = view.findViewById(R.id.genre_list);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.genreList = (RecyclerView) findViewById2;
        View findViewById3 = view.findViewById(R.id.year_list);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.yearList = (RecyclerView) findViewById3;
        this.letterAdapter = new FilterListAdapter(new LetterSelectionHandler(this), null, new GenreListRefreshAction(this), null, this.isTvDevice);
        RecyclerView letterRecycler = this.letterList;
        if (letterRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("letterList");
            throw null;
        }
        getContext();
        letterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView letterRecycler2 = this.letterList;
        if (letterRecycler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("letterList");
            throw null;
        }
        FilterListAdapter letters = this.letterAdapter;
        if (letters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("letterAdapter");
            throw null;
        }
        letterRecycler2.setAdapter(letters);
        this.genreAdapter = new FilterListAdapter(new SelectItemHandler(this), new LetterRefreshAction(this), new YearListRefresher(this), null, this.isTvDevice);
        RecyclerView genreRecycler = this.genreList;
        if (genreRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreList");
            throw null;
        }
        getContext();
        genreRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView genreRecycler2 = this.genreList;
        if (genreRecycler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreList");
            throw null;
        }
        FilterListAdapter genres = this.genreAdapter;
        if (genres == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreAdapter");
            throw null;
        }
        genreRecycler2.setAdapter(genres);
        this.yearAdapter = new FilterListAdapter(new GenreSelectionHandler(this), new GenreListRefresher(this), null, null, this.isTvDevice);
        RecyclerView yearRecycler = this.yearList;
        if (yearRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearList");
            throw null;
        }
        getContext();
        yearRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView yearRecycler2 = this.yearList;
        if (yearRecycler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearList");
            throw null;
        }
        FilterListAdapter years = this.yearAdapter;
        if (years == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
            throw null;
        }
        yearRecycler2.setAdapter(years);
        // The first fill uses the working fields set in onCreate, so the starting filter shows as
        // selected.
        populateLetters();
        populateGenres();
        populateYears();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogKeyListener(this, 0));
        }
        View rootView = getView();
        if (rootView != null) {
            rootView.setOnClickListener(new ClickDispatcher3(6, this));
        }
        View rootView2 = getView();
        if (rootView2 != null) {
            View container = rootView2.findViewById(R.id.dialog_container);
            if (container != null) {
                // The container has its own click listener, so clicks inside the container go to
                // EmptyClickListener and do not reach the root view's ClickDispatcher3.
                container.setOnClickListener(new EmptyClickListener());
            }
        }
        RecyclerView letterRecycler3 = this.letterList;
        if (letterRecycler3 != null) {
            // Posted to run later on the UI thread, after onViewCreated has returned.
            letterRecycler3.post(new androidx.fragment.app.o_2(12, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("letterList");
            throw null;
        }
    }
}
