/*
 * Screen listing vehicle colours as single-choice rows, each with a round gradient swatch, under a
 * photo of the vehicle. The Moxy presenter decides what is shown and pushes the colour list with
 * the current colour, the photo and the loading state through the view methods. Row clicks and the
 * done button go back to it as selectColor and onDoneClick. The inner adapter holds the only copy
 * of the list and the checked colour, and both are replaced together on each showVehicleColors.
 */
package ru.tinkoff.mcp.document.carreference.colorpick

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_pick_vehicle_color.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.ColorContainer
import ru.talrifen.cards.R
import ru.talrifen.cards.PickVehicleColorView
import ru.tinkoff.mcp.domain.document.VehicleColor

/**
 * Picks the colour of the vehicle being added or edited.
 */
class PickVehicleColorActivity : BaseMvpActivity(), PickVehicleColorView {

    @InjectPresenter
    lateinit var presenter: PickVehicleColorPresenter

    private val adapter = ColorsAdapter()

    /**
     * Moxy calls this to build the presenter, which is taken from the application component rather
     * than constructed here.
     */
    @ProvidePresenter
    fun providePresenter(): PickVehicleColorPresenter = AppUtils.appComponent().pickVehicleColorPresenter()

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Hands the base class the presenter Moxy injected, so calling it before that injection reads
     * an unset lateinit field and throws.
     */
    override fun createPresenter(): PickVehicleColorPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_vehicle_color)
        vehicleColorsRecyclerView.layoutManager = LinearLayoutManager(this)
        vehicleColorsRecyclerView.adapter = adapter
        vehicleColorDoneButton.setOnClickListener { presenter.onDoneClick() }
    }

    override fun showPhoto(photo: Drawable) {
        vehicleColorPhotoView.setImageDrawable(photo)
    }

    override fun showVehicleColors(list: List<ColorContainer>, current: VehicleColor) {
        adapter.colors = list
        adapter.current = current
        // Both values change together and every row is rebound, because the check mark can move to
        // any row.
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        vehicleColorProgressView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        vehicleColorProgressView.visibility = View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        vehicleColorProgressView.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun showMessage(text: String) {
        Snackbar.make(vehicleColorsRecyclerView, text, Snackbar.LENGTH_LONG).show()
    }

    override fun showError(message: String) {
        Snackbar.make(vehicleColorsRecyclerView, message, Snackbar.LENGTH_LONG).show()
    }

    private inner class ColorsAdapter : RecyclerView.Adapter<ColorsAdapter.ColorHolder>() {

        var colors: List<ColorContainer> = emptyList()
        var current: VehicleColor? = null

        /**
         * The platform single-choice row is a CheckedTextView, which provides the radio-style
         * check set in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder =
            ColorHolder(layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false) as TextView)

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            val item = colors[position]
            // The swatch is half the platform app icon size on each side; an icon size of 96 px
            // gives a 48 by 48 px circle filled left to right with the item's gradient.
            val size = resources.getDimensionPixelSize(android.R.dimen.app_icon_size) / 2
            val swatch = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, item.gradientColors).apply {
                shape = GradientDrawable.OVAL
                setSize(size, size)
            }
            // Rows are reused, so text, icon, check and click listener are all set on every bind;
            // a row is checked when its colour equals current, and the safe cast skips the mark on
            // a row that is not a CheckedTextView.
            holder.textView.text = item.color.name
            holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(swatch, null, null, null)
            (holder.textView as? android.widget.CheckedTextView)?.isChecked = item.color == current
            holder.textView.setOnClickListener { presenter.selectColor(item.color) }
        }

        override fun getItemCount(): Int = colors.size

        inner class ColorHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, PickVehicleColorActivity::class.java)
    }
}
