/*
 * Value holder for one home-screen lane: an alias, an optional category id, whether it has been
 * fetched, and two item lists named raw and pool. equals compares all five fields in declaration
 * order, and hashCode combines them in the same order. Two lanes are therefore equal only when
 * every field matches, with the lists compared by their own equals.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

import app.text.Strings;

public final class Lane {
    public final String alias;
    /**
     * The only field allowed to be null: equals treats two null catIds as equal, and hashCode
     * counts a null catId as 0.
     */
    public final String catId;
    public final boolean fetched;
    public final List<VodItem> raw;
    public final List<VodItem> pool;

    public Lane(String alias, String catId, boolean fetched, List<VodItem> raw, List<VodItem> pool) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        this.alias = alias;
        this.catId = catId;
        this.fetched = fetched;
        this.raw = raw;
        this.pool = pool;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lane)) {
            return false;
        }
        Lane lane = (Lane) obj;
        if (!Intrinsics.areEqual(this.alias, lane.alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.catId, lane.catId)) {
            return false;
        }
        if (this.fetched != lane.fetched) {
            return false;
        }
        if (!Intrinsics.areEqual(this.raw, lane.raw)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pool, lane.pool)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded into the running hash with multiplier 31, and the boolean goes
        // through Strings.combineBoolean with the running value and 31. raw and pool are
        // dereferenced here, so a lane built with a null list throws on hashCode.
        int result = this.alias.hashCode() * 31;
        String str = this.catId;
        int withCatId = (result + (str == null ? 0 : str.hashCode())) * 31;
        int withFetched = Strings.combineBoolean(this.fetched, withCatId, 31);
        int withRaw = (this.raw.hashCode() + withFetched) * 31;
        return this.pool.hashCode() + withRaw;
    }

    @Override
    public final String toString() {
        return "Lane(alias=" + this.alias + ", catId=" + this.catId + ", fetched=" + this.fetched + ", raw=" + this.raw + ", pool=" + this.pool + ")";
    }
}
