package ru.talrifen.cards;

/**
 * Hint provider registered as {@link FormSettings#SMART_HINT_PROVIDER_NAME_CARD_NUMBER}.
 */
public class CardNumberSmartHintProvider implements SmartHintProvider {
}
