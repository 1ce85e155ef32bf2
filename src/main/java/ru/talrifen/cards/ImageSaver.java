package ru.talrifen.cards;

/**
 * Saves the images attached to an image field; without one the picked image is added as it is.
 */
public interface ImageSaver {
}
