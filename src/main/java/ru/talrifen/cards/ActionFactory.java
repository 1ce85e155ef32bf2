package ru.talrifen.cards;

/**
 * Makes the field actions of the forms that share one {@link FormSettings}.
 */
public class ActionFactory {
}
