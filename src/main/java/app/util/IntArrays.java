/*
 * Int helpers for narrowing longs, clamping a capacity and scanning part of an int array, plus
 * IntArrayView, a fixed-size List of Integer over a window of a shared array. The view's lookups
 * reuse indexOfRange and turn absolute positions into list indices by subtracting start.
 * toIntArray copies a view's window directly instead of going through boxed elements.
 */
package app.util;

import e2.i_2;
import e2.o_2;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public final class IntArrays {

    /**
     * Narrows by casting, then checks that the cast round-trips: 3000000000L becomes -1294967296,
     * which differs, so i_2.b gets a false condition with the Out of range message.
     */
    public static int toIntChecked(long value) {
        int i = (int) value;
        i_2.b(((long) i) == value, "Out of range: %s", value);
        return i;
    }

    /**
     * Keeps value between min and 1073741823: value 5 with min 16 gives 16, and a value above the
     * ceiling gives the ceiling. A min above the ceiling throws IllegalArgumentException.
     */
    public static int clampCapacity(int value, int min) {
        if (min <= 1073741823) {
            return Math.min(Math.max(value, min), 1073741823);
        }
        throw new IllegalArgumentException(o_2.a("min (%s) must be less than or equal to max (%s)", Integer.valueOf(min), Integer.valueOf(1073741823)));
    }

    /**
     * Returns the absolute index of the first match from start inclusive to end exclusive, or -1
     * when the value is absent or start is not below end.
     */
    public static int indexOfRange(int target, int start, int end, int[] array) {
        while (start < end) {
            if (array[start] == target) {
                return start;
            }
            start++;
        }
        return -1;
    }

    /**
     * Clamps instead of truncating: 5000000000L gives Integer.MAX_VALUE, where a plain cast would
     * give 705032704.
     */
    public static int saturatedToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    public static int[] toIntArray(Collection<? extends Number> collection) {
        if (collection instanceof IntArrayView) {
            IntArrayView intArrayView = (IntArrayView) collection;
            int start = intArrayView.start;
            int end = intArrayView.end;
            return Arrays.copyOfRange(intArrayView.array, start, end);
        }
        Object[] elements = collection.toArray();
        int length = elements.length;
        int[] result = new int[length];
        for (int index = 0; index < length; index++) {
            Object element = elements[index];
            // A null element throws NullPointerException here; other Number types are narrowed by
            // intValue, so 3.9 becomes 3.
            element.getClass();
            result[index] = ((Number) element).intValue();
        }
        return result;
    }

    /**
     * Shares the array passed in, so set writes through to it and outside writes show up in the
     * list. The size is end minus start and cannot change.
     */
    public static final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
        public final int[] array;
        public final int start;
        public final int end;

        public IntArrayView(int start, int end, int[] array) {
            this.array = array;
            this.start = start;
            this.end = end;
        }

        @Override
        public final boolean contains(@CheckForNull Object value) {
            // Only Integer values can match; a Long of equal value is not contained.
            if ((value instanceof Integer) && IntArrays.indexOfRange(((Integer) value).intValue(), start, end, array) != -1) {
                return true;
            }
            return false;
        }

        @Override
        public final boolean equals(@CheckForNull Object other) {
            if (other == this) {
                return true;
            }
            // Two views compare element by element over their own windows; any other list falls
            // back to AbstractList equality.
            if (other instanceof IntArrayView) {
                IntArrayView intArrayView = (IntArrayView) other;
                int size = size();
                if (intArrayView.size() != size) {
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    if (array[start + i] != intArrayView.array[intArrayView.start + i]) {
                        return false;
                    }
                }
                return true;
            }
            return super.equals(other);
        }

        @Override
        public final Object get(int i) {
            i_2.c(i, size());
            return array[start + i];
        }

        /**
         * Uses the same formula as List.hashCode with Integer elements, so the result matches any
         * equal list.
         */
        @Override
        public final int hashCode() {
            int hash = 1;
            for (int position = start; position < end; position++) {
                hash = (hash * 31) + array[position];
            }
            return hash;
        }

        @Override
        public final int indexOf(@CheckForNull Object value) {
            int found;
            if ((value instanceof Integer) && (found = IntArrays.indexOfRange(((Integer) value).intValue(), start, end, array)) >= 0) {
                // Converts the absolute index to a list index: with start 2, a match at position 5
                // returns 3.
                return found - start;
            }
            return -1;
        }

        @Override
        public final boolean isEmpty() {
            // Returns false without checking size; subList hands back Collections.emptyList
            // instead of an empty view.
            return false;
        }

        @Override
        public final int lastIndexOf(@CheckForNull Object value) {
            int found;
            if (!(value instanceof Integer)) {
                return -1;
            }
            int intValue = ((Integer) value).intValue();
            int position = end - 1;
            while (true) {
                if (position < start) {
                    found = -1;
                    break;
                } else if (array[position] == intValue) {
                    found = position;
                    break;
                } else {
                    position--;
                }
            }
            if (found < 0) {
                return -1;
            }
            return found - start;
        }

        @Override
        public final Object set(int i, Object value) {
            Integer number = (Integer) value;
            i_2.c(i, size());
            int position = start + i;
            int[] values = array;
            int previous = values[position];
            // A null value throws NullPointerException before the array is written.
            number.getClass();
            values[position] = number;
            return Integer.valueOf(previous);
        }

        @Override
        public final int size() {
            return end - start;
        }

        @Override
        public final List<Integer> subList(int fromIndex, int toIndex) {
            // Indices are relative to this view and checked against its size; with start 2,
            // subList(1, 3) covers positions 3 and 4 of the same array.
            i_2.f(fromIndex, toIndex, size());
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            int base = start;
            return new IntArrayView(fromIndex + base, base + toIndex, array);
        }

        @Override
        public final String toString() {
            // Presizes about five characters per element and reads the first element without a
            // size check, giving output like [1, 2, 3].
            StringBuilder sb = new StringBuilder(size() * 5);
            sb.append('[');
            int[] values = array;
            int position = start;
            sb.append(values[position]);
            while (true) {
                position++;
                if (position < end) {
                    sb.append(", ");
                    sb.append(values[position]);
                } else {
                    sb.append(']');
                    return sb.toString();
                }
            }
        }
    }
}
