/*
 * Contract for any object that returns a drawable icon on request.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

interface IconProvider {

  fun getIcon(): Drawable

}
