package ru.talrifen.cards;

/**
 * Gives hints for the value typed into a field; registered in {@link FormSettings} by name.
 */
public interface SmartHintProvider {
}
