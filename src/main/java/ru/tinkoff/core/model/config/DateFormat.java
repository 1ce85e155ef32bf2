/*
 * Holds no patterns itself: every getter is abstract, so a subclass supplies the pattern string
 * for each named format.
 */
package ru.tinkoff.core.model.config;

import java.io.Serializable;

/**
 * The date patterns the configuration names (for java.text.SimpleDateFormat).
 */
public abstract class DateFormat implements Serializable {

    public abstract String getShortFormat();

    public abstract String getLongFormat();

    public abstract String getFullFormat();

    public abstract String getTimeFormat();

    public abstract String getTodayFormat();

    public abstract String getRecentlyFormat();

    public abstract String getOracleFormat();
}
