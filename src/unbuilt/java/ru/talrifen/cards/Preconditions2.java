/*
 * Static helpers: a null check and a positivity check that throw with the given message,
 * null-tolerant equality, a shared BiPredicate wrapping that equality, and a three-way long
 * comparison.
 */
package ru.talrifen.cards;

public final class Preconditions2 {

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean equals(Object o1, Object o2) {
        // Two nulls are equal, and a null o1 equals only null; otherwise o1.equals decides.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static <T> BiPredicate<T, T> equalsPredicate() {
        // The single shared instance is cast unchecked to any T; it holds no state, so one
        // instance serves every type.
        return (BiPredicate<T, T>) EQUALS_PREDICATE;
    }

    public static final BiPredicate<Object, Object> EQUALS_PREDICATE = new EqualsPredicate();

    public static final class EqualsPredicate implements BiPredicate<Object, Object> {

        @Override
        public boolean test(Object t, Object u) {
            return Preconditions2.equals(t, u);
        }
    }

    public static int checkPositive(int n, String message) {
        if (n <= 0) {
            // Zero counts as invalid: checkPositive(0, "n") throws with the message "n > 0
            // required but it was 0".
            throw new IllegalArgumentException(message + " > 0 required but it was " + n);
        }
        return n;
    }

    public static int compare(long x, long y) {
        // Compares directly instead of subtracting, since x - y overflows for pairs such as
        // Long.MIN_VALUE and 1.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
