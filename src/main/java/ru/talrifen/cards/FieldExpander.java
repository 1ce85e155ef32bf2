package ru.talrifen.cards;

/**
 * Expands a field of a form into its full view; registered in {@link FormSettings} by name.
 */
public interface FieldExpander {
}
