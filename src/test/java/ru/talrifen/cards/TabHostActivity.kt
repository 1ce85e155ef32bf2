package ru.talrifen.cards

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Test host for one tab fragment of MainActivity, keeping the insurance tab's badge as MainActivity's bar would
 * (ErrorStateView is the host contract InsuranceFragment casts its context to).
 */
class TabHostActivity : AppCompatActivity(), ErrorStateView {

    var tabBadgeShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the AppCompat theme is in place before any view is
        // inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The container's id is the one show() adds fragments into.
        setContentView(FrameLayout(this).apply { id = R.id.container })
    }

    fun show(tab: Fragment): TabHostActivity = apply {
        // commitNow, so the fragment's views exist when show returns.
        supportFragmentManager.beginTransaction().add(R.id.container, tab).commitNow()
    }

    /**
     * The badge flag is the only effect of these callbacks, and tests read it from tabBadgeShown.
     */
    override fun showError() { tabBadgeShown = true }

    override fun hideError() { tabBadgeShown = false }
}
