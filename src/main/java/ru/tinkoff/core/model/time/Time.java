package ru.tinkoff.core.model.time;

import java.io.Serializable;
import java.util.Date;

/**
 * A moment of time as the server sends it (milliseconds since the epoch), kept in serialized models.
 */
public class Time implements Serializable, Comparable<Time> {

    private long milliseconds;

    /**
     * Leaves 0, the epoch.
     */
    public Time() {
    }

    public Time(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    /**
     * Strict comparison, so an equal moment is neither earlier nor later.
     */
    public boolean earlier(Time other) {
        return milliseconds < other.milliseconds;
    }

    /**
     * Takes raw milliseconds, unlike earlier, which takes a Time.
     */
    public boolean later(long otherMilliseconds) {
        return milliseconds > otherMilliseconds;
    }

    /**
     * The moment the given number of milliseconds after this one.
     */
    public Time forwardFor(long millis) {
        return new Time(milliseconds + millis);
    }

    /**
     * The moment the given number of milliseconds before this one.
     */
    public Time backTo(long millis) {
        // The argument is a span, not a target: new Time(1000).backTo(300) holds 700.
        return new Time(milliseconds - millis);
    }

    public Date toDate() {
        return new Date(milliseconds);
    }

    @Override
    public int compareTo(Time other) {
        return Long.compare(milliseconds, other.milliseconds);
    }
}
