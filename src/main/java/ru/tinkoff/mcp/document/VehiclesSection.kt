/*
 * Manages the vehicle section of a sectioned document list: one header, one row per vehicle, a
 * footer and an empty-state view. The current rows live in `vehicles`. `updateVehicles` compares
 * the old list with the new one, swaps the field, and sends the resulting changes through
 * `SectionAdapterObserver` to the shared `adapter`. `showVehicles` and `showEmptyState` set the
 * section state and visibility, then route their list changes through that same diff path. Row
 * click handlers look up their vehicle at click time from the holder's live adapter position. Add
 * and open requests go to the optional `listener`.
 */
package ru.tinkoff.mcp.document

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import androidx.recyclerview.widget.DiffUtil
import ru.talrifen.cards.R
import ru.talrifen.cards.SectionAdapterObserver
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ru.talrifen.cards.VehicleIconInfo
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.VehiclesDiffCallback
import ru.talrifen.cards.accessibleClick
import ru.talrifen.cards.getDrawableCompat
import ru.tinkoff.mcp.list.SmartViewHolder

class VehiclesSection(val adapter: SectionedRecyclerViewAdapter) : Section(
    SectionParameters.a().d(R.layout.list_item_vehicle)
        .c(R.layout.list_item_documents_section_header)
        .b(R.layout.list_item_documents_section_footer)
        .a(R.layout.list_item_documents_section_empty).a()
) {
    /**
     * Optional receiver of the header, empty-state and row clicks; while it is null, every click
     * handler here does nothing.
     */
    var listener: VehiclesListener? = null
    /**
     * Assigning this directly skips the diff dispatch in `updateVehicles`, so the adapter would
     * not be told about the change.
     */
    var vehicles: List<VehicleIconInfo> = emptyList()

    /**
     * Every view-holder factory in this class wraps the inflated view in `SmartViewHolder`,
     * because each bind method casts its holder back to that type.
     */
    override fun a(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    override fun b(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun c(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun d(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    /**
     * State and visibility are set first, then the list goes through the diff so the adapter gets
     * per-row insert, remove and change events rather than a full refresh.
     */
    fun showVehicles(vehicles: List<VehicleIconInfo>) {
        state = Section.State.LOADED
        isVisible = true
        updateVehicles(vehicles)
    }

    /**
     * Header binding sets the title, wires the add-vehicle action to the listener and hides the
     * header divider.
     */
    override fun c(holder: RecyclerView.ViewHolder) {
        (holder as SmartViewHolder).containerView.run {
            findViewById<TextView>(R.id.header)!!.setText(R.string.vehicle_documents_vehicles_header)
            findViewById<TextView>(R.id.addDocumentText)!!.accessibleClick { listener?.onAddVehicleClick() }
            findViewById<View>(R.id.sectionHeaderDivider)!!.isVisible = false
        }
    }


    /**
     * Hides the section and clears its rows; the diff runs only when rows exist, e.g. 3 current
     * vehicles become 3 removals, while an already empty list skips a pointless diff.
     */
    fun showEmptyState() {
        state = Section.State.EMPTY
        isVisible = false
        if (vehicles.isNotEmpty()) {
            updateVehicles(emptyList())
        }
    }

    override fun a(): Int = vehicles.size

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        val vehicleInfo = getVehicle(position)
        val vehicleUi = vehicleInfo.vehicleUi
        (holder as SmartViewHolder).containerView.run {
            // A vehicle without a loaded icon falls back to the `undefined_vehicle` placeholder
            // drawable.
            vehicleInfo.icon?.let { findViewById<ImageView>(R.id.vehicleImageView)!!.setImageDrawable(it) }
                ?: findViewById<ImageView>(R.id.vehicleImageView)!!.setImageResource(
                    R.drawable.undefined_vehicle
                )

            findViewById<TextView>(R.id.itemTitle)!!.text = vehicleUi.title

            // Rows can shift after binding because of diff updates, so the click reads the
            // holder's current position instead of capturing `position`; NO_POSITION means the row
            // is being removed or is not laid out yet.
            findViewById<RelativeLayout>(R.id.documentContainer)!!.accessibleClick {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return@accessibleClick
                }
                val currentListener = listener ?: return@accessibleClick
                // `getPositionInSection` turns the list-wide adapter position into an index within
                // this section before the lookup.
                val document = getVehicle(adapter.getPositionInSection(adapterPosition)).vehicleUi
                currentListener.onVehicleClick(document)
            }

            // A null or empty plate shows the add-plate prompt instead of the plate text, so
            // exactly one of the two views is visible.
            if (vehicleUi.licensePlate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.addLicensePateText)!!.isVisible = true
                findViewById<TextView>(R.id.licencePlate)!!.isVisible = false
            } else {
                findViewById<TextView>(R.id.addLicensePateText)!!.isVisible = false
                findViewById<TextView>(R.id.licencePlate)!!.isVisible = true
                findViewById<TextView>(R.id.licencePlate)!!.text = vehicleUi.licensePlate
            }

            // The driver-license and insurance icons switch between active and inactive drawables
            // based on the two flags.
            findViewById<AppCompatImageView>(R.id.driverLicenseIcon)!!.setImageDrawable(
                context.getDrawableCompat(
                    if (vehicleUi.hasDriverLicense) {
                        R.drawable.ic_driver_license
                    } else {
                        R.drawable.ic_driver_license_inactive
                    }
                )
            )

            findViewById<AppCompatImageView>(R.id.insuranceIcon)!!.setImageDrawable(
                context.getDrawableCompat(
                    if (vehicleUi.hasInsurance) {
                        R.drawable.ic_active_insurance
                    } else {
                        R.drawable.ic_inactive_insurance
                    }
                )
            )
        }
    }

    /**
     * Empty-state binding reuses the header title, shows the empty description, and routes its add
     * action to the same listener callback as the header.
     */
    override fun a(holder: RecyclerView.ViewHolder) {
        (holder as SmartViewHolder).containerView.run {
            findViewById<TextView>(R.id.header)!!.setText(R.string.vehicle_documents_vehicles_header)
            findViewById<TextView>(R.id.description)!!.setText(R.string.vehicle_documents_vehicles_description_empty)
            findViewById<TextView>(R.id.addDocumentText)!!.accessibleClick {
                listener?.onAddVehicleClick()
            }
        }
    }


    /**
     * Throws IndexOutOfBoundsException when the position is outside the current list.
     */
    fun getVehicle(position: Int): VehicleIconInfo {
        return vehicles[position]
    }


    /**
     * The diff must be computed against the old list before the field is replaced. The field must
     * be replaced before dispatch so that count and bind calls triggered by the notifications see
     * the new list.
     */
    fun updateVehicles(vehicles: List<VehicleIconInfo>) {
        val diffResult = DiffUtil.calculateDiff(VehiclesDiffCallback(this.vehicles, vehicles))
        this.vehicles = vehicles
        diffResult.dispatchUpdatesTo(SectionAdapterObserver(adapter, this))
    }

    /**
     * Implemented by the host screen; `onVehicleClick` receives the display model of the row that
     * was tapped.
     */
    interface VehiclesListener {
        fun onAddVehicleClick()

        fun onVehicleClick(asset: VehicleDisplayModel)
    }
}
