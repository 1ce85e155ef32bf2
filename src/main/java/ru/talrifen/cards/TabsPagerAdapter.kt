/*
 * Pager adapter with a fixed page count of four.
 */
package ru.talrifen.cards

import androidx.fragment.app.FragmentManager

class TabsPagerAdapter(fragmentManager: FragmentManager) : BasePagerAdapter(fragmentManager) {
    override fun getCount() = 4
}
