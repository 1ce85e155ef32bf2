/*
 * Pages through the fragment list given at construction. The page count is the list size, and each
 * position returns that exact fragment instance.
 */
package ru.talrifen.cards

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class FragmentListPagerAdapter(fragmentManager: FragmentManager, fragmentList: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager)
{

    private val fragments = fragmentList

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

}
