package ru.talrifen.cards;

/**
 * What a form's field is shown by (the screen that expands it); fields reach it by getManager().
 */
public interface FieldManager {
}
