/*
 * Value holder for one episode: a file id, numeric episode and season ids, a title and a series
 * number string. Equality compares all five fields, with the strings compared by value, and
 * hashCode and toString draw on the same five fields.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeInfo {
    public final String fileId;
    public final int episodeId;
    public final int seasonId;
    public final String title;
    public final String seriesNumber;

    /**
     * Arguments arrive in the order fileId, title, episodeId, seasonId, seriesNumber, which
     * differs from the field order; a null in any of the three strings throws.
     */
    public EpisodeInfo(String fileId, String title, int episodeId, int seasonId, String seriesNumber) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(seriesNumber, "seriesNumber");
        this.fileId = fileId;
        this.episodeId = episodeId;
        this.seasonId = seasonId;
        this.title = title;
        this.seriesNumber = seriesNumber;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference short-circuits before any field comparison.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeInfo)) {
            return false;
        }
        EpisodeInfo episodeInfo = (EpisodeInfo) obj;
        if (!Intrinsics.areEqual(this.fileId, episodeInfo.fileId)) {
            return false;
        }
        if (this.episodeId != episodeInfo.episodeId) {
            return false;
        }
        if (this.seasonId != episodeInfo.seasonId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, episodeInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seriesNumber, episodeInfo.seriesNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the five fields through helper calls; any change to the fields compared in equals
        // must be mirrored here so that equal objects keep hashing alike.
        return this.seriesNumber.hashCode() + androidx.fragment.app.i0_2.b(this.title, androidx.recyclerview.widget.f_2.a(this.seasonId, androidx.recyclerview.widget.f_2.a(this.episodeId, this.fileId.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EpisodeInfo(fileId=");
        sb.append(this.fileId);
        sb.append(", episodeId=");
        sb.append(this.episodeId);
        sb.append(", seasonId=");
        sb.append(this.seasonId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", seriesNumber=");
        return androidx.fragment.app.i0_2.e(sb, this.seriesNumber, ")");
    }
}
