/*
 * Items that expose a single string value for filtering.
 */
package ru.tinkoff.core.model;

public interface Filterable {

    String getFilteredValue();
}
