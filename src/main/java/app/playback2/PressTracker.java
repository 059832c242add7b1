/*
 * Holds the current and previous key presses. Each Press is an immutable value pairing a key code
 * with its down time, and equality uses both fields, so two presses of the same key at different
 * times are unequal.
 */
package app.playback2;

public final class PressTracker {
        public Press current;
        public Press previous;

        public static final class Press {
        public final int keyCode;
        public final long downTime;

        public Press(int keyCode, long downTime) {
            this.keyCode = keyCode;
            this.downTime = downTime;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Press)) return false;
            Press other = (Press) o;
            if (this.keyCode != other.keyCode) return false;
            return this.downTime == other.downTime;
        }

        @Override
        public int hashCode() {
            // Combines the two fields with the usual 31 multiplier, consistent with equals, so
            // equal presses hash alike.
            int result = Integer.hashCode(this.keyCode);
            result = 31 * result + Long.hashCode(this.downTime);
            return result;
        }

        @Override
        public String toString() {
            return "Press(keyCode=" + this.keyCode + ", downTime=" + this.downTime + ")";
        }
    }
    }
