/*
 * Writes a redirect of type T into an Intent and reads it back.
 */
package ru.talrifen.cards

import android.content.Intent

interface ShortcutPackager<T> {

    fun unpack(intent: Intent): T

    fun pack(intent: Intent, redirect: T)
}
