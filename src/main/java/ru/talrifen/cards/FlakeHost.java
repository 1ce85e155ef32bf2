package ru.talrifen.cards;

/**
 * A view that shows a {@link FlakeDrawable}.
 */
public interface FlakeHost {
}
