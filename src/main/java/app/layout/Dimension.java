/*
 * Models one side of a size as either a positive pixel count or an unknown value. Pixels compares
 * by count and prints just the number. Undefined is used through its one shared instance, so it
 * compares by identity.
 */
package app.layout;

public abstract class Dimension {
    public static final class Pixels extends Dimension {
        public final int pixels;

        public Pixels(int px) {
            this.pixels = px;

            // Zero and negative counts throw, so a Pixels that is built always holds at least 1.
            if (px <= 0) throw new IllegalArgumentException(
                    "px must be > 0.".toString());
        }

        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Pixels && pixels == ((Pixels)o).pixels;
        }

        public final int hashCode() {
            return pixels;
        }

        public final String toString() {
            return String.valueOf(pixels);
        }
    }

    public static final class Undefined extends Dimension {
        public static final Undefined INSTANCE = new Undefined();

        public final String toString() {
            return "Dimension.Undefined";
        }
    }
}
