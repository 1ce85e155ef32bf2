/*
 * Bounds T to Throwables that can produce a copy of their own type.
 */
package ru.talrifen.cards

internal interface SelfCopyable<T> where T : Throwable, T : SelfCopyable<T> {

  fun createCopy(): T

}
