package ru.talrifen.cards

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Wraps the drawable so that setTint works on every API level.
 */
fun Drawable.wrapForTint(): Drawable = DrawableCompat.wrap(this)
