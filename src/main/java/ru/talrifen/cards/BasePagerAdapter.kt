/*
 * Pager for the main screen with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen
 * reaches the resumed state while its neighbours stay started.
 */
package ru.talrifen.cards

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.tinkoff.mcp.document.DocumentsFragment
import ru.tinkoff.mcp.insurance.InsuranceFragment
import ru.tinkoff.mcp.more.MoreFragment
import ru.tinkoff.mcp.ui.activity.Tab

/**
 * Pages of the main screen, one per Tab in the order of its ordinal.
 */
abstract class BasePagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each call builds a new fragment for the tab at that ordinal; a position past the last Tab
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = when (Tab.values()[position]) {
        Tab.FINES -> FinesListScreenFragment.create()
        Tab.DOCS -> DocumentsFragment.newInstance()
        Tab.INSURANCE -> InsuranceFragment.create()
        Tab.MORE -> MoreFragment.newInstance()
    }
}
