/*
 * Returns the licence plate drawable, throwing NullPointerException if ContextCompat yields null.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class LicencePlateIconProvider(val context: Context) : IconProvider {
    override fun getIcon(): Drawable = ContextCompat.getDrawable(context, R.drawable.ic_licence_plate)!!
}
