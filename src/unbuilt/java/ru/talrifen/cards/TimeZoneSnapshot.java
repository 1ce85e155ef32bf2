/*
 * Immutable pair of an optional timestamp and time zone. EMPTY holds null for both.
 */
package ru.talrifen.cards;

import java.util.TimeZone;

public class TimeZoneSnapshot {
    public static final TimeZoneSnapshot EMPTY = new TimeZoneSnapshot(null, null);
    /**
     * Boxed Long, so null can stand for no timestamp.
     */
    public final Long timestamp;
    public final TimeZone timeZone;

    public TimeZoneSnapshot(Long l, TimeZone timeZone) {
        this.timestamp = l;
        this.timeZone = timeZone;
    }
}
