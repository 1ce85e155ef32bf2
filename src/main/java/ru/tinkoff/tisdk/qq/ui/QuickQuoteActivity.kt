/*
 * Quick-quote screen that shows the vehicle, the city and an approximate premium, and sends its
 * button and container clicks to QuickQuotePresenter. It also carries out the presenter's
 * navigation commands. The vehicle editor, the city editor and document preparation start for a
 * result, and the request code decides which presenter callback runs when they return. The full
 * quote screen opens without a result.
 */
package ru.tinkoff.tisdk.qq.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity
import ru.tinkoff.tisdk.common.ui.activity.PrepareDocsActivity
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.input.city.CityInputActivity
import ru.tinkoff.tisdk.input.vehicle.VehicleInputActivity

class QuickQuoteActivity : MvpActivity<QuickQuoteContract.View, QuickQuoteContract.Presenter>(), QuickQuoteContract.View {

    override fun getLayoutId(): Int = R.layout.activity_quick_quote

    override fun createPresenter(): QuickQuotePresenter {
        return QuickQuotePresenter()
    }

    /**
     * Views are looked up by id and asserted non-null, so the layout must contain all four ids or
     * this throws.
     */
    override fun initContentViews() {
        findViewById<Button>(R.id.nextBtn)!!.setOnClickListener { presenter.onNextClick() }
        findViewById<Button>(R.id.cancelBtn)!!.setOnClickListener { presenter.onInsuranceNotNeededClick() }
        findViewById<RelativeLayout>(R.id.vehicleInfoContainer)!!.setOnClickListener { presenter.onVehicleClick() }
        findViewById<RelativeLayout>(R.id.cityContainer)!!.setOnClickListener { presenter.onCityClick() }
    }

    /**
     * A successful vehicle or city edit makes the presenter redisplay its data and recalculate. A
     * cancelled edit is dropped without reaching super. For example, requestCode 2 with
     * RESULT_CANCELED does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_EDIT_VEHICLE, REQUEST_EDIT_CITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onDataChanged()
                }
            }
            // Only RESULT_OK from document preparation moves on to the full quote. Any other
            // result falls through to the base class.
            REQUEST_PREPARE_DOCS -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onPrepareDocsNextClick()
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * A null description sets empty text.
     */
    override fun showCityDescription(description: String?) {
        findViewById<TextView>(R.id.cityDescription)!!.text = description
    }

    override fun showCityEditor() {
        startActivityForResult(CityInputActivity.getStartIntent(this), REQUEST_EDIT_CITY)
    }

    override fun showDataLockedError() {
        showError(getString(R.string.tisdk_deal_completed_error))
    }

    override fun close() {
        finish()
    }

    override fun showFullQuoteScreen() {
        startActivity(FQActivity.getStartIntent(this))
    }

    override fun showPrepareDocsScreen() {
        startActivityForResult(PrepareDocsActivity.getStartIntent(this), REQUEST_PREPARE_DOCS)
    }

    /**
     * The presenter passes null here to clear the old premium before it recalculates.
     */
    override fun showQuote(quote: String?) {
        findViewById<TextView>(R.id.quote)!!.text = quote
    }

    override fun showVehicleDescription(description: String?) {
        findViewById<TextView>(R.id.vehicleDescription)!!.text = description
    }

    override fun showVehicleEditor() {
        startActivityForResult(VehicleInputActivity.getStartIntent(this), REQUEST_EDIT_VEHICLE)
    }

    companion object {

        /**
         * Request codes must stay distinct, because onActivityResult routes each returning screen
         * by these values.
         */
        const val REQUEST_EDIT_CITY = 2
        const val REQUEST_EDIT_VEHICLE = 1
        const val REQUEST_PREPARE_DOCS = 3

        fun getStartIntent(context: Context): Intent {
            return Intent(context, QuickQuoteActivity::class.java)
        }
    }
}
