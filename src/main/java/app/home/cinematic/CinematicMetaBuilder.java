/*
 * Builds one styled metadata line from optional pieces: primary text, a star rating, secondary
 * text, a series or movie label, the genre list and, for movies, a runtime. Each piece is added
 * only when present. appendSeparator puts a dim bullet between pieces but never before the first,
 * so the order of the appends decides the layout. Free text and genres are wrapped by
 * BidiFormatter so right-to-left script keeps its direction among the other pieces.
 */
package app.home.cinematic;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.elrenix.tvplayer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.text.Strings;

public final class CinematicMetaBuilder {
    /**
     * Returns an empty builder when no piece qualifies. genres must not be null, because it is
     * iterated directly.
     */
    public static SpannableStringBuilder buildMetaText(Context context, String primaryText, Double rating, Boolean isSeries, List genres, String secondaryText, Integer seasonCount, Integer runtimeMinutes, boolean showImdbLabel, boolean hideKindLabel, String genreSeparator, int maxGenres, int defaultsMask) {
        // Each set bit in defaultsMask replaces the matching optional argument with its default.
        String secondary = (defaultsMask & 0x20) != 0 ? null : secondaryText;
        Integer seasons = (defaultsMask & 0x40) != 0 ? null : seasonCount;
        Integer runtime = (defaultsMask & 0x80) != 0 ? null : runtimeMinutes;
        boolean imdbLabel = (defaultsMask & 0x200) != 0 ? false : showImdbLabel;
        boolean omitKind = (defaultsMask & 0x400) == 0 ? hideKindLabel : false;
        String separator = (defaultsMask & 0x800) != 0 ? " · " : genreSeparator;
        if ((defaultsMask & 0x1000) != 0) maxGenres = 3;

        // The null check runs only after the default is applied, so a null genreSeparator is
        // accepted when bit 0x800 is set.
        Intrinsics.checkNotNullParameter(separator, "genreSeparator");
        int dim = context.getColor(R.color.cin_text_dim);
        int amber = context.getColor(R.color.cin_amber);
        BidiFormatter biDi = BidiFormatter.getInstance();
        SpannableStringBuilder sBuilder = new SpannableStringBuilder();

        if (primaryText != null && !StringsKt.isBlank(primaryText)) {
            appendSeparator(sBuilder, dim);
            sBuilder.append(biDi.unicodeWrap(primaryText));
        }
        // A null, zero or negative rating is skipped. Locale.US keeps the decimal point a dot
        // whatever the device locale, so 7.0 becomes "★ 7.0".
        if (rating != null && rating > 0.0) {
            appendSeparator(sBuilder, dim);
            int ratingStart = sBuilder.length();
            Object[] ratingFormatArrays = new Object[1];
            ratingFormatArrays[0] = rating;
            String format = String.format(Locale.US, "★ %.1f", Arrays.copyOf(ratingFormatArrays, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            sBuilder.append(format);
            // The colour and bold spans are set from ratingStart to the length before the optional
            // " IMDb" suffix is appended, so they cover the star and number.
            sBuilder.setSpan(new ForegroundColorSpan(amber), ratingStart, sBuilder.length(), 33);
            sBuilder.setSpan(new StyleSpan(1), ratingStart, sBuilder.length(), 33);
            if (imdbLabel) {
                sBuilder.append(" IMDb");
            }
        }
        if (secondary != null && !StringsKt.isBlank(secondary)) {
            appendSeparator(sBuilder, dim);
            sBuilder.append(biDi.unicodeWrap(secondary));
        }
        // A null isSeries leaves out the kind label entirely. For a series with seasons above 0
        // the count is pluralised: 1 gives "1 Season" and 3 gives "3 Seasons". Unless omitKind is
        // set, the label starts with "Series · ", giving "Series · 3 Seasons", and a movie shows
        // "Movie". With omitKind set, only the season count can appear.
        if (isSeries != null) {
            String kindLabel = (isSeries == true && seasons != null && seasons > 0)
                    ? (seasons + " " + (seasons == 1 ? "Season" : "Seasons"))
                    : null;
            if (!omitKind) {
                kindLabel = kindLabel != null ? Strings.concat((isSeries == true) ? "Series" : "Movie", " · ", kindLabel)
                        : ((isSeries == true) ? "Series" : "Movie");
            }
            if (kindLabel != null) {
                appendSeparator(sBuilder, dim);
                sBuilder.append(kindLabel);
            }
        }

        // Genres are trimmed and entries left empty are dropped, so whitespace-only names never
        // reach the list passed with maxGenres below.
        ArrayList itemsList = new ArrayList(CollectionsKt.collectionSizeOrDefault(genres, 10));
        Iterator iterator = genres.iterator();
        while (iterator.hasNext()) {
            itemsList.add(StringsKt.trim((String) iterator.next()).toString());
        }
        ArrayList nonBlankList = new ArrayList();
        for (Object joinElement : itemsList) {
            if (((String) joinElement).length() > 0) {
                nonBlankList.add(joinElement);
            }
        }

        Collection limitList = a4.s_2.Z(nonBlankList, maxGenres);
        if (!limitList.isEmpty()) {
            appendSeparator(sBuilder, dim);
            sBuilder.append(a4.s_2.Q(limitList, separator, null, null, new BidiWrapper(biDi), 30));
        }

        // The runtime is shown only when isSeries is exactly false. A null isSeries or a series
        // skips it, even when a runtime is given.
        if (Intrinsics.areEqual(isSeries, Boolean.FALSE) && runtime != null && runtime > 0) {
            int time = runtime;
            appendSeparator(sBuilder, dim);
            StringBuilder timeSBuilder = new StringBuilder();
            // 135 minutes gives "2h 15m" and 120 gives "2h 0m": the minutes are not padded and are
            // shown even at zero. 45 minutes goes through Strings.withSuffix with " min".
            if (time >= 60) {
                timeSBuilder.append(time / 60);
                timeSBuilder.append("h ");
                timeSBuilder.append(time % 60);
                timeSBuilder.append("m");
            } else {
                timeSBuilder.append(Strings.withSuffix(time, " min"));
            }
            sBuilder.append(timeSBuilder.toString());
        }
        return sBuilder;
    }

    /**
     * Adds a bullet separator, padded with spaces and tinted with the given colour, only when the
     * builder already holds text. Callers can therefore call it before every piece without
     * tracking whether anything was appended yet.
     */
    public static final void appendSeparator(SpannableStringBuilder spanBuilder, int color) {
        if (spanBuilder.length() == 0) return;
        int matchStart = spanBuilder.length();
        spanBuilder.append("  •  ");
        spanBuilder.setSpan(new ForegroundColorSpan(color), matchStart, spanBuilder.length(), 33);
    }
}
