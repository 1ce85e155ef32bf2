package ru.tinkoff.core.smartfields.data;

/**
 * The indexes from {@code from} (inclusive) up to {@code to} (exclusive).
 */
public class AscIntRange implements IntRange {

    /**
     * Nothing checks from <= to. AscIntRange(2, 5) covers 2, 3 and 4.
     */
    public final int from;

    public final int to;

    public AscIntRange(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
