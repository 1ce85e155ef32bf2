/*
 * Holds a path format with two %s slots for string formatting.
 */
package ru.talrifen.cards

object Constants {
    const val SAVED_IMAGES_DIR = "%s/DocScan/%s"
}
