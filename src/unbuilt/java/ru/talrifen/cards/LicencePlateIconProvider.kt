package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable

class LicencePlateIconProvider(val context: Context) : IconProvider {
    /**
     * The drawable is looked up on every access and is never cached.
     */
    override val icon: Drawable?
        get() = ContextHelper.getDrawable(context, R.drawable.ic_licence_plate)
}
