/*
 * Shows where a fine's violation happened: an address line above a map with one marker on the
 * violation point. The presenter drives it through the view methods. setProgressVisible shows or
 * hides the address row, showMessage fills in the address text, and showCoordinates centres the
 * map and adds the marker. Every view method finds its views by id in the layout set in onCreate,
 * so setContentView must run before any of them or the !! lookups throw.
 */
package ru.tinkoff.mcp.fine.details.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.ViolationLocationMapView
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.tinkoff.mcp.domain.fine.Coordinates

class ViolationLocationMapActivity : BaseMvpActivity(), ViolationLocationMapView {
    companion object {
        /**
         * Carries no extras; the presenter reads the fine from FineDetailsUseCase instead.
         */
        fun newIntent(context: Context): Intent = Intent(context, ViolationLocationMapActivity::class.java)
    }

    override fun injectDependencies() =
        AppGraphHolder.instance.appGraph.inject(this)

    /**
     * Moxy fills this through the PresentersBinder, so it must not be read before Moxy has bound
     * presenters; createPresenter returns it.
     */
    @InjectPresenter
    lateinit var presenter: ViolationLocationMapPresenter

    override fun createPresenter() = presenter

    /**
     * Moxy calls this through the binder when it needs a new presenter; the instance comes from
     * AppUtils.fineDetailsComponent().
     */
    @ProvidePresenter
    fun providePresenter() = AppUtils.fineDetailsComponent().violationLocationMapPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_violation_location_map)

        // Replaces the action bar's up arrow with a close icon; this is skipped when there is no
        // action bar.
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)
    }

    override fun showMessage(addressText: String) {
        findViewById<TextView>(IdRes.address)!!.text = addressText
    }

    /**
     * Shows or hides the address text and its divider together; the presenter passes false when
     * the fine has no address.
     */
    override fun setProgressVisible(visible: Boolean) {
        findViewById<TextView>(IdRes.address)!!.isVisible = visible
        findViewById<View>(IdRes.addressDivider)!!.isVisible = visible
    }

    override fun showCoordinates(coordinates: Coordinates) {
        // The same point is used for the camera target and the marker. getMapAsync defers both
        // until the map is ready, and the cast throws if the map id is not a SupportMapFragment.
        val latLng = LatLng(coordinates.latitude, coordinates.longitude)

        (supportFragmentManager.findFragmentById(IdRes.map) as SupportMapFragment)
            .getMapAsync { googleMap: GoogleMap ->
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

                // Zoom 14 is applied above with no animation; the (0.5, 0.5) anchor puts the
                // icon's centre, not its bottom edge, on the point.
                val markerOptions = MarkerOptions().position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.getBitmap(this, DrawableIds.ic_map_marker)))
                // Each showCoordinates call adds one more marker; earlier markers stay on the map.
                googleMap.addMarker(markerOptions)
            }
    }
}
