/*
 * Shows driver licenses as one section of a sectioned RecyclerView, with a header, an empty view
 * and a footer around the rows. Callers fill it through setDrivers, which diffs the old and new
 * lists and forwards the changes to the shared adapter. They empty it through clear, which resets
 * the section and refreshes the whole adapter. Row, header and empty-view taps reach the
 * fragment's presenter through listener, so listener must be a DocumentsFragment.DriversCallback.
 */
package ru.tinkoff.mcp.document

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import ru.talrifen.cards.DatasetDiffCallback
import androidx.recyclerview.widget.DiffUtil
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.R
import ru.talrifen.cards.SectionAdapterObserver
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.setClickListener
import ru.tinkoff.mcp.list.SmartViewHolder

// Item, header, footer and empty layouts of the section
class DriversSection(val adapter: SectionedRecyclerViewAdapter) :
    Section(SectionParameters.a()
        .d(R.layout.list_item_driver)
        .c(R.layout.list_item_documents_section_header)
        .b(R.layout.list_item_documents_section_footer)
        .a(R.layout.list_item_documents_section_empty)
        .a()) {

    /**
     * Null until set, and while null every tap handler here does nothing. Any implementation other
     * than DocumentsFragment.DriversCallback throws ClassCastException on the first tap.
     */
    var listener: DriversListener? = null

    /**
     * Rows are read from this list by index, and setDrivers stores the caller's list by reference.
     */
    @JvmField
    var drivers = listOf<DriverLicenseUi>()

    fun clear() {
        // This is computed before state and the flag are reset, so the full refresh below runs
        // only if something actually differed. A second clear in a row does nothing.
        val changed = drivers.isNotEmpty() || state != State.EMPTY || c
        state = State.EMPTY
        // Footer flag of the section
        c = false

        if (changed) {
            drivers = emptyList()
            // The whole adapter is refreshed, not just this section, because no diff is computed
            // here.
            adapter.notifyDataSetChanged()
        }
    }

    override fun a(): Int {
        return drivers.size
    }

    // Every part of the section uses the same view holder type
    override fun d(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    override fun a(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    override fun b(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    override fun c(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    // Header binding
    override fun c(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        holder.containerView.findViewById<TextView>(ViewIds.header)!!.setText(R.string.vehicle_documents_drivers_header)

        val addDocumentTextView = holder.containerView.findViewById<TextView>(ViewIds.addDocumentText)!!
        addDocumentTextView.setClickListener {
            listener?.let {
                val driversCallback = it as DocumentsFragment.DriversCallback
                driversCallback.fragment.presenter.openAddDriverScreen()
            }
        }
    }

    // Empty state binding
    override fun a(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        holder.containerView.findViewById<TextView>(ViewIds.header)!!.setText(R.string.vehicle_documents_drivers_header)
        holder.containerView.findViewById<TextView>(ViewIds.description)!!.setText(R.string.vehicle_documents_drivers_description_empty)

        val addDocumentTextView = holder.containerView.findViewById<TextView>(ViewIds.addDocumentText)!!
        addDocumentTextView.setClickListener {
            listener?.let {
                val driversCallback = it as DocumentsFragment.DriversCallback
                driversCallback.fragment.presenter.openAddDriverScreen()
            }
        }

        // The divider is forced visible on every bind of the empty view.
        val divider = holder.containerView.findViewById<View>(ViewIds.sectionHeaderDivider)!!
        divider.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        val driverLicense = getDriver(position)
        holder as SmartViewHolder
        val driverName = holder.containerView.findViewById<TextView>(ViewIds.title)!!
        driverName.text = driverLicense.name

        val fioSwitch = holder.containerView.findViewById<TextView>(ViewIds.addFioText)!!
        // The add-name prompt shows only when isValidFio is false.
        fioSwitch.visibility = if (driverLicense.isValidFio) View.GONE else View.VISIBLE

        val seriesNumber = holder.containerView.findViewById<TextView>(ViewIds.seriesNumber)!!
        seriesNumber.text = driverLicense.seriesNumber

        val documentContainer = holder.containerView.findViewById<RelativeLayout>(ViewIds.documentContainer)!!
        documentContainer.setClickListener {
            // The position is read at tap time, not captured at bind time, because diff updates
            // can move a row without rebinding it. NO_POSITION means the holder has left the
            // adapter, and the tap is dropped.
            val position2 = holder.adapterPosition
            if (position2 != RecyclerView.NO_POSITION) {
                listener?.let {
                    // The adapter-wide position is converted to an index inside this section
                    // before the list lookup.
                    val driverLicense2 = getDriver(adapter.getPositionInSection(position2))
                    val driversCallback = it as DocumentsFragment.DriversCallback
                    driversCallback.fragment.presenter.onDriverClick(driverLicense2)
                }
            }
        }
    }

    fun setDrivers(drivers: List<DriverLicenseUi>) {
        // State and the flag are set before the diff is dispatched, so the section is already
        // loaded when the adapter receives the change events.
        state = State.LOADED
        c = true

        val oldDrivers = this.drivers
        // The new list is installed before the diff runs, so rebinding triggered by the dispatched
        // updates reads new rows.
        this.drivers = drivers
        val diffResult = DiffUtil.calculateDiff(DatasetDiffCallback(oldDrivers, drivers))
        diffResult.dispatchUpdatesTo(SectionAdapterObserver(adapter, this))
    }

    fun getDriver(index: Int): DriverLicenseUi {
        // Throws IndexOutOfBoundsException for an index outside the current list.
        return drivers[index]
    }

    interface DriversListener
}
