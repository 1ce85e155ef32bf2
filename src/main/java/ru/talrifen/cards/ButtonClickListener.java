package ru.talrifen.cards;

/**
 * Told about taps on the buttons of the form's fields.
 */
public interface ButtonClickListener {
}
