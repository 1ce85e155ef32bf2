package ru.talrifen.cards

import kotlin.comparisons.compareValues

import ru.tinkoff.violationphoto.photo.Photo

// Orders photos by file size, largest first.
class PhotoFileSizeComparator<T> : Comparator<T> {
  /**
   * Arguments are swapped so larger files sort first; a non-Photo element throws
   * ClassCastException.
   */
  override fun compare(o: T, o1: T) = compareValues((o1 as Photo).file.length(), (o as Photo).file.length())
}
