package ru.tinkoff.core.smartfields.data;

/**
 * A range of indexes (e.g. of a form's expanded fields).
 */
public interface IntRange {
}
