package ru.talrifen.cards;

/**
 * Hint provider registered as {@link FormSettings#SMART_HINT_PROVIDER_NAME_NUMBER}.
 */
public class NumberSmartHintProvider implements SmartHintProvider {
}
