package ru.talrifen.cards;

/**
 * Expander of the card number field, registered as {@link FormSettings#CARD_NUMBER_FIELD_EXPANDER}.
 */
public class CardNumberFieldExpander implements FieldExpander {
}
