/*
 * Creates commons-lang equality and hash builders with shared defaults; the equality builder
 * settles the identical, null and class-mismatch cases before any fields are appended.
 */
package ru.tinkoff.core.util;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static EqualsBuilder checkForEquals(final Object lhs, final Object rhs) {
        return new TcsEqualsBuilder(lhs, rhs);
    }

    public static HashCodeBuilder buildHashCode() {
        return new HashCodeBuilder(17, 37);
    }

    private static final class TcsEqualsBuilder extends EqualsBuilder {

        private boolean referencesEquals = false;

        public TcsEqualsBuilder(final Object lhs, final Object rhs) {
            if (lhs == rhs) {
                // A false flag makes later append calls skip their comparisons, and
                // referencesEquals then makes isEquals report true.
                setEquals(false);
                referencesEquals = true;
            } else if (lhs == null || rhs == null || lhs.getClass() != rhs.getClass()) {
                setEquals(false);
            }
        }

        @Override
        public boolean isEquals() {
            return referencesEquals || super.isEquals();
        }

    }
}
