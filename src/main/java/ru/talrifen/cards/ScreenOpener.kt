/*
 * Contract to check whether a banner payload can be opened, then open it.
 */
package ru.talrifen.cards

import android.app.Activity

interface ScreenOpener {
  fun canOpen(link: FinesListBannerPayload): Boolean
  fun open(view: Activity, link: FinesListBannerPayload)
}
