package ru.talrifen.cards;

/**
 * Gives the title of the screen a field is expanded in; registered in {@link FormSettings} by name.
 */
public interface TitleProvider {
}
