/*
 * Icon provider variant whose icon is always null.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable

class NullLicencePlateIcon : IconProvider {
    override val icon: Drawable? = null
}
