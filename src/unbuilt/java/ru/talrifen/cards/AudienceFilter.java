/*
 * Evaluates audience filter conditions against string and numeric inputs and gives three-valued
 * results: TRUE, FALSE, or null when the filter is incomplete, the input cannot be parsed or the
 * match cannot be decided. matchString handles text comparisons, with optional case folding.
 * matchLong and matchNumeric convert their input to BigDecimal and delegate to matchDecimal, which
 * does the comparisons. negate applies inversion while keeping null. Subclasses supply the
 * abstract type queries.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzbv$zzd;
import com.google.android.gms.internal.measurement.zzbv$zzf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class AudienceFilter {
    public String name;
    public int filterId;
    public Boolean negated;
    public Boolean matchBoolean;
    public Long minValue;
    public Long maxValue;

    public AudienceFilter(String name, int filterId) {
        this.name = name;
        this.filterId = filterId;
    }

    /**
     * Null stays null, so an undecided result is not turned into a decision. Otherwise TRUE with
     * negated set gives FALSE, and FALSE gives TRUE.
     */
    public static Boolean negate(Boolean input, boolean negated) {
        return input == null ? null : negated != input.booleanValue();
    }

    public static Boolean matchString(String expected, zzbv$zzf filter, Logger logger) {
        Checks.checkNotNull(filter);
        // Gives null unless expected is present, filter.k() holds and the match type is known.
        // IN_LIST then needs a non-empty list, and the other types need filter.m().
        if (expected != null && filter.k() && filter.l() != zzbv$zzf.zzb.UNKNOWN_MATCH_TYPE) {
            if (filter.l() == zzbv$zzf.zzb.IN_LIST) {
                if (filter.r() == 0) {
                    return null;
                }
            } else if (!filter.m()) {
                return null;
            }

            zzbv$zzf.zzb matchType = filter.l();
            // Unless filter.p() is set, comparison is case-insensitive: both sides are upper-cased
            // with Locale.ENGLISH. REGEXP and IN_LIST keep the single match string as written. For
            // example, BEGINS_WITH with pattern "ab" and input "Abc" compares "ABC" with "AB" and
            // gives TRUE.
            String matchString = filter.p() || matchType == zzbv$zzf.zzb.REGEXP || matchType == zzbv$zzf.zzb.IN_LIST ? filter.n() : filter.n().toUpperCase(Locale.ENGLISH);
            // For IN_LIST, case folding is applied to the list elements instead, through
            // upperCaseAll.
            List matchStrings = filter.r() == 0 ? null : (filter.p() ? filter.q() : upperCaseAll(filter.q()));
            String expectedString = matchType == zzbv$zzf.zzb.REGEXP ? matchString : null;
            if (matchType == zzbv$zzf.zzb.IN_LIST) {
                if (matchStrings == null || matchStrings.size() == 0) {
                    return null;
                }
            } else if (matchString == null) {
                return null;
            }

            String expected1 = filter.p() || matchType == zzbv$zzf.zzb.REGEXP ? expected : expected.toUpperCase(Locale.ENGLISH);
            switch (matchType) {
                case BEGINS_WITH:
                    return Boolean.valueOf(expected1.startsWith(matchString));
                case ENDS_WITH:
                    return Boolean.valueOf(expected1.endsWith(matchString));
                case PARTIAL:
                    return Boolean.valueOf(expected1.contains(matchString));
                case EXACT:
                    return Boolean.valueOf(expected1.equals(matchString));
                case IN_LIST:
                    return Boolean.valueOf(matchStrings.contains(expected1));
                case REGEXP:
                    try {
                        Pattern pattern = Pattern.compile(expectedString, filter.p() ? 0 : 66);
                        return Boolean.valueOf(pattern.matcher(expected1).matches());
                    } catch (PatternSyntaxException e) {
                        if (logger != null) {
                            logger.warning.log("Invalid regular expression in REGEXP audience filter. expression", expectedString);
                        }

                        return null;
                    }
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a new read-only list, upper-casing each element with Locale.ENGLISH; a null element
     * would throw NullPointerException.
     */
    private static List<String> upperCaseAll(List<String> values) {
        ArrayList upper = new ArrayList(values.size());
        Iterator iterator = values.iterator();

        while (iterator.hasNext()) {
            String value = (String) iterator.next();
            upper.add(value.toUpperCase(Locale.ENGLISH));
        }

        return Collections.unmodifiableList(upper);
    }

    /**
     * A long always forms a valid BigDecimal, and the zero epsilon makes EQUAL an exact
     * comparison.
     */
    public static Boolean matchLong(long expected, zzbv$zzd filter) {
        try {
            return matchDecimal(new BigDecimal(expected), filter, 0.0D);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Boolean matchNumeric(String expected, zzbv$zzd filter) {
        // Rejects non-numeric text before parsing; a NumberFormatException from the constructor
        // still maps to null.
        if (!Numbers.isNumeric(expected)) {
            return null;
        } else {
            try {
                return matchDecimal(new BigDecimal(expected), filter, 0.0D);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static Boolean matchDecimal(BigDecimal expected, zzbv$zzd filter, double inputEpsilon) {
        Checks.checkNotNull(filter);
        // BETWEEN requires filter.q() and filter.s(), and every other comparison requires
        // filter.o(); if the required one is missing, the result is null.
        if (filter.k() && filter.l() != zzbv$zzd.zza.UNKNOWN_COMPARISON_TYPE) {
            if (filter.l() == zzbv$zzd.zza.BETWEEN) {
                if (!filter.q() || !filter.s()) {
                    return null;
                }
            } else if (!filter.o()) {
                return null;
            }

            zzbv$zzd.zza comparisonType = filter.l();
            BigDecimal value;
            BigDecimal lower;
            BigDecimal upper;
            if (filter.l() == zzbv$zzd.zza.BETWEEN) {
                // The bounds come from filter.r() and filter.t(). Both must pass Numbers.isNumeric
                // and parse, or the result is null.
                if (!Numbers.isNumeric(filter.r()) || !Numbers.isNumeric(filter.t())) {
                    return null;
                }

                try {
                    lower = new BigDecimal(filter.r());
                    upper = new BigDecimal(filter.t());
                    value = null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (!Numbers.isNumeric(filter.p())) {
                    return null;
                }

                try {
                    value = new BigDecimal(filter.p());
                    lower = null;
                    upper = null;
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            if (comparisonType == zzbv$zzd.zza.BETWEEN) {
                if (lower == null) {
                    return null;
                }
            } else if (value == null) {
                return null;
            }

            switch (comparisonType) {
                case LESS_THAN:
                    return Boolean.valueOf(expected.compareTo(value) == -1);
                case GREATER_THAN:
                    return Boolean.valueOf(expected.compareTo(value) == 1);
                case EQUAL:
                    // With a nonzero epsilon, EQUAL is true strictly inside value ± 2·epsilon:
                    // value 10 with epsilon 0.5 accepts 9.5 and 10.9 but rejects 9 and 11. With
                    // zero epsilon, compareTo ignores scale, so 10 equals 10.00.
                    return inputEpsilon != 0.0D ? Boolean.valueOf(expected.compareTo(value.subtract(new BigDecimal(inputEpsilon).multiply(new BigDecimal(2)))) == 1 && expected.compareTo(value.add(new BigDecimal(inputEpsilon).multiply(new BigDecimal(2)))) == -1) : Boolean.valueOf(expected.compareTo(value) == 0);
                case BETWEEN:
                    // Both bounds are inclusive: lower 1 and upper 5 accept both 1 and 5.
                    return Boolean.valueOf(expected.compareTo(lower) != -1 && expected.compareTo(upper) != 1);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    public abstract boolean isNegatable();

    public abstract boolean isLeaf();

    public abstract int getFilterType();
}
