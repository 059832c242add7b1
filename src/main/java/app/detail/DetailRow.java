/*
 * Immutable row models for the detail screen list, one nested subclass per row kind: hero,
 * message, section title, movie file, episode, season chips, season bar and season overview. Each
 * subclass supplies key(), a long identity that stays the same when the same logical row gets new
 * contents. Each also defines equals and hashCode over all its fields, so two rows with one key
 * but different fields count as the same row changed. Singleton kinds use constant keys, and
 * repeated kinds derive their keys from an id hash added to a base offset.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.CinMeta;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.ArrayList;
import java.util.List;

import app.text.Strings;

/**
 * Base type whose only contract is key(); all other behavior lives in the subclasses.
 */
public abstract class DetailRow {
    /**
     * The constant keys are 1 for hero, 2 for message, 11 for season bar, 12 for season overview
     * and 13 for season chips. Hashed keys start at 1000 for movie files, 2000 for episodes and
     * 100000 for the section title.
     */
    public abstract long key();

    /**
     * Top row holding the item, optional metadata, favorite state, and the play label with its
     * enabled flag.
     */
    public static final class HeroRow extends DetailRow {
        public final VodItem item;
        public final CinMeta meta;
        public final boolean favorite;
        public final String playLabel;
        public final boolean playEnabled;

        /**
         * Only playLabel is null-checked. item must still be non-null because hashCode calls
         * item.hashCode(), while meta may be null.
         */
        public HeroRow(VodItem item, CinMeta meta, boolean favorite, String playLabel, boolean playEnabled) {
            Intrinsics.checkNotNullParameter(playLabel, "playLabel");
            this.item = item;
            this.meta = meta;
            this.favorite = favorite;
            this.playLabel = playLabel;
            this.playEnabled = playEnabled;
        }

        @Override
        public final long key() {
            // Constant key, so a hero row whose favorite state or label changes keeps key 1 and
            // differs only through equals.
            return 1L;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HeroRow)) {
                return false;
            }
            HeroRow heroRow = (HeroRow) obj;
            return Intrinsics.areEqual(this.item, heroRow.item) && Intrinsics.areEqual(this.meta, heroRow.meta) && this.favorite == heroRow.favorite && Intrinsics.areEqual(this.playLabel, heroRow.playLabel) && this.playEnabled == heroRow.playEnabled;
        }

        @Override
        public final int hashCode() {
            // Fields are folded with factor 31 in the same order equals compares them, and a null
            // meta contributes 0.
            int hashCode = this.item.hashCode() * 31;
            CinMeta cinMeta = this.meta;
            return Boolean.hashCode(this.playEnabled) + androidx.fragment.app.i0_2.b(this.playLabel, Strings.combineBoolean(this.favorite, (hashCode + (cinMeta == null ? 0 : cinMeta.hashCode())) * 31, 31), 31);
        }

        @Override
        public final String toString() {
            return "Hero(item=" + this.item + ", meta=" + this.meta + ", favorite=" + this.favorite + ", playLabel=" + this.playLabel + ", playEnabled=" + this.playEnabled + ")";
        }
    }

    /**
     * Status text row, with flags for offering a retry and for marking the content stale.
     */
    public static final class MessageRow extends DetailRow {
        public final String text;
        public final boolean retryable;
        public final boolean stale;

        public MessageRow(String text, boolean retryable, boolean stale) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            this.retryable = retryable;
            this.stale = stale;
        }

        @Override
        public final long key() {
            // Every message row shares key 2.
            return 2L;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MessageRow)) {
                return false;
            }
            MessageRow messageRow = (MessageRow) obj;
            return Intrinsics.areEqual(this.text, messageRow.text) && this.retryable == messageRow.retryable && this.stale == messageRow.stale;
        }

        @Override
        public final int hashCode() {
            // text cannot be null after the constructor check, so it is hashed directly without a
            // null branch.
            return Boolean.hashCode(this.stale) + Strings.combineBoolean(this.retryable, this.text.hashCode() * 31, 31);
        }

        @Override
        public final String toString() {
            return "Message(text=" + this.text + ", retryable=" + this.retryable + ", stale=" + this.stale + ")";
        }
    }

    /**
     * Header row whose text is always "Sources". The field takes no constructor argument, so every
     * instance equals every other.
     */
    public static final class SectionTitle extends DetailRow {
        public final String text = "Sources";

        @Override
        public final long key() {
            // Keeps the low 16 bits of the text hash (0..65535) and adds 100000, giving a key in
            // 100000..165535. Because the text is fixed, every instance gets the same key.
            return (this.text.hashCode() & 65535) + 100000;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SectionTitle)) {
                return false;
            }
            return Intrinsics.areEqual(this.text, ((SectionTitle) obj).text);
        }

        public final int hashCode() {
            return this.text.hashCode();
        }

        public final String toString() {
            return androidx.fragment.app.i0_2.e(new StringBuilder("SectionTitle(text="), this.text, ")");
        }
    }

    /**
     * One playable file entry; primary flags the main file.
     */
    public static final class MovieFileRow extends DetailRow {
        public final VodFile file;
        public final boolean primary;

        public MovieFileRow(VodFile file, boolean primary) {
            Intrinsics.checkNotNullParameter(file, "file");
            this.file = file;
            this.primary = primary;
        }

        @Override
        public final long key() {
            // Masks the id hash to its low 24 bits, which makes negative hashes non-negative, then
            // adds 1000. For example, a hash of -1 masks to 16777215 and gives key 16778215. The
            // key ignores primary, so toggling it keeps the key but changes equality.
            return (this.file.getId().hashCode() & 16777215) + 1000;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MovieFileRow)) {
                return false;
            }
            MovieFileRow movieFileRow = (MovieFileRow) obj;
            return Intrinsics.areEqual(this.file, movieFileRow.file) && this.primary == movieFileRow.primary;
        }

        @Override
        public final int hashCode() {
            return Boolean.hashCode(this.primary) + (this.file.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "MovieFileRow(file=" + this.file + ", isPrimary=" + this.primary + ")";
        }
    }

    /**
     * Episode entry carrying the option, watched and resume state, display text, still-image
     * lookup data (URL, vod id, season, episode), a fallback poster and a stale flag.
     */
    public static final class EpisodeRow extends DetailRow {
        public final VodFileOption option;
        public final boolean watched;
        public final Integer resumePct;
        public final String title;
        public final Integer runtimeMin;
        public final String overview;
        public final String stillUrl;
        public final String stillVodId;
        public final int stillSeason;
        public final int stillEpisode;
        public final String fallbackPoster;
        public final boolean stale;

        /**
         * Only title and stillVodId are null-checked. option must also be non-null because key and
         * hashCode dereference it, while resumePct, runtimeMin, overview, stillUrl and
         * fallbackPoster may be null.
         */
        public EpisodeRow(VodFileOption vodFileOption, boolean watched, Integer resumePct, String title, Integer runtimeMin, String overview, String stillUrl, String stillVodId, int stillSeason, int stillEpisode, String fallbackPoster, boolean stale) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(stillVodId, "stillVodId");
            this.option = vodFileOption;
            this.watched = watched;
            this.resumePct = resumePct;
            this.title = title;
            this.runtimeMin = runtimeMin;
            this.overview = overview;
            this.stillUrl = stillUrl;
            this.stillVodId = stillVodId;
            this.stillSeason = stillSeason;
            this.stillEpisode = stillEpisode;
            this.fallbackPoster = fallbackPoster;
            this.stale = stale;
        }

        @Override
        public final long key() {
            // Uses the same 24-bit masking as MovieFileRow but offset 2000, keyed on the option id
            // alone, so watched, resume or text changes keep the key.
            return (this.option.getId().hashCode() & 16777215) + 2000;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EpisodeRow)) {
                return false;
            }
            EpisodeRow episodeRow = (EpisodeRow) obj;
            return Intrinsics.areEqual(this.option, episodeRow.option) && this.watched == episodeRow.watched && Intrinsics.areEqual(this.resumePct, episodeRow.resumePct) && Intrinsics.areEqual(this.title, episodeRow.title) && Intrinsics.areEqual(this.runtimeMin, episodeRow.runtimeMin) && Intrinsics.areEqual(this.overview, episodeRow.overview) && Intrinsics.areEqual(this.stillUrl, episodeRow.stillUrl) && Intrinsics.areEqual(this.stillVodId, episodeRow.stillVodId) && this.stillSeason == episodeRow.stillSeason && this.stillEpisode == episodeRow.stillEpisode && Intrinsics.areEqual(this.fallbackPoster, episodeRow.fallbackPoster) && this.stale == episodeRow.stale;
        }

        @Override
        public final int hashCode() {
            // Each nullable field adds 0 when null; the int fields stillSeason and stillEpisode
            // are folded in between stillVodId and fallbackPoster.
            int hashCode = this.option.hashCode() * 31;
            int combineBoolean = Strings.combineBoolean(this.watched, hashCode, 31);
            Integer num = this.resumePct;
            int titleHash = androidx.fragment.app.i0_2.b(this.title, (combineBoolean + (num == null ? 0 : num.hashCode())) * 31, 31);
            Integer num2 = this.runtimeMin;
            int hashCode2 = (titleHash + (num2 == null ? 0 : num2.hashCode())) * 31;
            String str = this.overview;
            int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
            String str2 = this.stillUrl;
            String str3 = this.fallbackPoster;
            int result = (androidx.recyclerview.widget.f_2.a(this.stillEpisode, androidx.recyclerview.widget.f_2.a(this.stillSeason, androidx.fragment.app.i0_2.b(this.stillVodId, (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31, 31), 31), 31) + (str3 != null ? str3.hashCode() : 0)) * 31;
            return Boolean.hashCode(this.stale) + result;
        }

        public final String toString() {
            return "EpisodeRow(option=" + this.option + ", watched=" + this.watched + ", resumePct=" + this.resumePct + ", title=" + this.title + ", runtimeMin=" + this.runtimeMin + ", overview=" + this.overview + ", stillUrl=" + this.stillUrl + ", stillVodId=" + this.stillVodId + ", stillSeason=" + this.stillSeason + ", stillEpisode=" + this.stillEpisode + ", fallbackPoster=" + this.fallbackPoster + ", stale=" + this.stale + ")";
        }
    }

    /**
     * Season selector row: the seasons to choose from, their display labels, and the id of the
     * active season, which may be null.
     */
    public static final class SeasonChips extends DetailRow {
        public final List<VodFileOption> seasons;
        public final List<String> labels;
        public final String activeSeasonId;

        /**
         * labels is not null-checked, but hashCode dereferences it, so it must be non-null. Both
         * lists are stored as the references passed in.
         */
        public SeasonChips(List seasons, ArrayList labels, String activeSeasonId) {
            Intrinsics.checkNotNullParameter(seasons, "seasons");
            this.seasons = seasons;
            this.labels = labels;
            this.activeSeasonId = activeSeasonId;
        }

        @Override
        public final long key() {
            // Constant key 13 keeps the chip row's identity while the season list or the active
            // season changes.
            return 13L;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SeasonChips)) {
                return false;
            }
            SeasonChips seasonChips = (SeasonChips) obj;
            return Intrinsics.areEqual(this.seasons, seasonChips.seasons) && Intrinsics.areEqual(this.labels, seasonChips.labels) && Intrinsics.areEqual(this.activeSeasonId, seasonChips.activeSeasonId);
        }

        @Override
        public final int hashCode() {
            int hashCode = (this.labels.hashCode() + (this.seasons.hashCode() * 31)) * 31;
            String str = this.activeSeasonId;
            return hashCode + (str == null ? 0 : str.hashCode());
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("SeasonChips(seasons=");
            sb.append(this.seasons);
            sb.append(", labels=");
            sb.append(this.labels);
            sb.append(", activeSeasonId=");
            return androidx.fragment.app.i0_2.e(sb, this.activeSeasonId, ")");
        }
    }

    /**
     * Bar showing a season label, with a flag for whether the pill is shown.
     */
    public static final class SeasonBar extends DetailRow {
        public final String seasonLabel;
        public final boolean showPill;

        public SeasonBar(String seasonLabel, boolean showPill) {
            Intrinsics.checkNotNullParameter(seasonLabel, "seasonLabel");
            this.seasonLabel = seasonLabel;
            this.showPill = showPill;
        }

        @Override
        public final long key() {
            // Constant key 11 identifies the single season bar.
            return 11L;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SeasonBar)) {
                return false;
            }
            SeasonBar seasonBar = (SeasonBar) obj;
            return Intrinsics.areEqual(this.seasonLabel, seasonBar.seasonLabel) && this.showPill == seasonBar.showPill;
        }

        @Override
        public final int hashCode() {
            return Boolean.hashCode(this.showPill) + (this.seasonLabel.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "SeasonBar(seasonLabel=" + this.seasonLabel + ", showPill=" + this.showPill + ")";
        }
    }

    /**
     * Season summary text and air date, both nullable, plus a stale flag.
     */
    public static final class SeasonOverview extends DetailRow {
        public final String overview;
        public final String airDate;
        public final boolean stale;

        public SeasonOverview(String overview, String airDate, boolean stale) {
            this.overview = overview;
            this.airDate = airDate;
            this.stale = stale;
        }

        @Override
        public final long key() {
            return 12L;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SeasonOverview)) {
                return false;
            }
            SeasonOverview seasonOverview = (SeasonOverview) obj;
            return Intrinsics.areEqual(this.overview, seasonOverview.overview) && Intrinsics.areEqual(this.airDate, seasonOverview.airDate) && this.stale == seasonOverview.stale;
        }

        @Override
        public final int hashCode() {
            // A null overview or airDate contributes 0. A row with neither hashes to
            // Boolean.hashCode(stale), which is 1231 when stale and 1237 otherwise.
            String str = this.overview;
            int hashCode = (str == null ? 0 : str.hashCode()) * 31;
            String str2 = this.airDate;
            return Boolean.hashCode(this.stale) + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
        }

        public final String toString() {
            return "SeasonOverview(overview=" + this.overview + ", airDate=" + this.airDate + ", stale=" + this.stale + ")";
        }
    }
}
