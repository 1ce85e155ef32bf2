/*
 * Base activity that clears the subclass's confirmation presenter when the user leaves with Back
 * or the toolbar Up button.
 */
package ru.talrifen.cards

import android.view.MenuItem

abstract class BaseNavigationActivity : BaseMvpActivity() {

    abstract fun getConfirmationPresenter(): ConfirmationBasePresenter<*, *>

    override fun onBackPressed() {
        super.onBackPressed()
        getConfirmationPresenter().onCleared()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The isFinishing check skips clearing when the activity is already closing.
        if (item.itemId == android.R.id.home && !isFinishing) {
            getConfirmationPresenter().onCleared()
        }
        return super.onOptionsItemSelected(item)
    }
}
