package app.grid;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

/** An entry of the grid: a VOD item card or a date header. */
public abstract class GridEntry {

    /** A poster card containing a VOD item. */
    public static final class Content extends GridEntry {
        /**
         * Must be non-null: hashCode dereferences it, and equality delegates to its equals.
         */
        public final VodItem vodItem;

        public Content(VodItem vodItem) {
            super();
            this.vodItem = vodItem;
        }

        /**
         * Contents are equal only to other Content entries wrapping an equal VodItem. A Header
         * never equals a Content.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Content)) {
                return false;
            }
            return Intrinsics.areEqual(vodItem, ((Content) other).vodItem);
        }

        @Override
        public int hashCode() {
            return vodItem.hashCode();
        }

        @Override
        public String toString() {
            return "Content(vodItem=" + vodItem + ")";
        }
    }

    /**
     * A date category header spanning a full row.
     *
     * @param title The date label
     * @param dateCategory The date category of the group
     */
    public static final class Header extends GridEntry {
        public final String title;
        /**
         * Compared by reference in equals, not by equals.
         */
        public final DateCategory dateCategory;

        public Header(String title, DateCategory dateCategory) {
            this.title = title;
            this.dateCategory = dateCategory;
        }

        /**
         * Headers are equal when the titles are equal and the dateCategory is the same instance.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Header)) {
                return false;
            }
            Header header = (Header) other;
            if (!Intrinsics.areEqual(title, header.title)) {
                return false;
            }
            return dateCategory == header.dateCategory;
        }

        @Override
        public int hashCode() {
            // Both title and dateCategory must be non-null. The result is title.hashCode() * 31 +
            // dateCategory.hashCode().
            int result = title.hashCode() * 31;
            return dateCategory.hashCode() + result;
        }

        @Override
        public String toString() {
            return "Header(title=" + title + ", dateCategory=" + dateCategory + ")";
        }
    }
}
