package ru.talrifen.cards

class TabsPagerAdapter(fragmentManager: FragmentsManager) : BasePagerAdapter(fragmentManager) {
    /**
     * The number of pages is fixed at four.
     */
    override fun getCount() = 4
}
