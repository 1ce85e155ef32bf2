package ru.talrifen.cards;

/**
 * The expander used for fields that name none.
 */
public class DefaultFieldExpander implements FieldExpander {
}
