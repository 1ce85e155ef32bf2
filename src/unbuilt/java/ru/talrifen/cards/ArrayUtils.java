/*
 * Static helpers for primitive arrays: shared empty arrays, a null-tolerant equality check,
 * capacity rounding and binary search over the sorted prefix of an int or long array.
 */
package ru.talrifen.cards;

public class ArrayUtils {

    public static final int[] EMPTY_INTS   = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Equivalent to calling {@code a == b || (a != null && a.equals(b))}.
     *
     * @param a a first compared value
     * @param b a second compared value
     * @return true if (a != null && a.equals(b)) or (a==b)
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }
    
    /**
     * Returns the smallest value (1 << i) - 12 for i from 4 to 31 that is at least need. For
     * example, need = 100 skips 4, 20 and 52 and returns 116. A need of zero or less gives 4.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            int size = (1 << i) - 12;
            if (need <= size) {
                return size;
            }
        }

        return need;
    }

    public static int idealIntArraySize(int need) {
        // The need is converted to bytes and back. For example, 6 ints is 24 bytes, which rounds
        // up to 52 bytes, or 13 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Searches only the first size elements, which must be sorted ascending. Returns a matching
     * index, which may be any one of several equal values, or ~insertion point when there is no
     * match. For example, with [1, 3, 5] and value 4, the search ends with startIndex 2 and
     * returns -3. With size 0 it returns -1.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int startIndex = 0;
        int endIndex = size - 1;
        int midIndex = -1;

        while (startIndex <= endIndex) {
            // Unsigned shift halves the sum correctly even if the addition overflows int.
            midIndex = (endIndex + startIndex) >>> 1;
            int element = array[midIndex];

            if (element < value) {
                startIndex = midIndex + 1;
            } else if (element > value) {
                endIndex = midIndex - 1;
            } else {
                return midIndex;
            }
        }
        return ~startIndex;
    }

    /**
     * Same contract as binarySearchInts, applied to long values.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int startIndex = 0;
        int endIndex = size - 1;
        int midIndex = -1;

        while (startIndex <= endIndex) {
            midIndex = (endIndex + startIndex) >>> 1;
            long element = array[midIndex];

            if (element < value) {
                startIndex = midIndex + 1;
            } else if (element > value) {
                endIndex = midIndex - 1;
            } else {
                return midIndex;
            }
        }

        return ~startIndex;
    }
}
