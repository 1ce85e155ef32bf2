package ru.talrifen.cards;

/**
 * Expander registered as {@link FormSettings#TITLE_FIELD_EXPANDER}.
 */
public class TitleFieldExpander implements FieldExpander {
}
