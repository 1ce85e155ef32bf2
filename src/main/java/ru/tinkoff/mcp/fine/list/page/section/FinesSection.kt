/*
 * Adapts a list of fines to one section of a sectioned RecyclerView, with a header, one row per
 * fine, a footer and an empty-state item. The constructor passes four layout ids, and the
 * overrides create holders for them and bind them. Binding reads the mutable fields at bind time,
 * so callers update them before the adapter rebinds. Every button these overrides bind reports to
 * the same ViewStateCallbacks.
 */
package ru.tinkoff.mcp.fine.list.page.section

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import kotlinx.android.synthetic.main.list_item_enable_subscription.subscribeBtn
import kotlinx.android.synthetic.main.list_item_fine_empty.finesListBannerView
import kotlinx.android.synthetic.main.list_item_fine_empty.notificationInfo
import kotlinx.android.synthetic.main.list_item_fine_empty.turnOnNotificationsBtn
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineViewHolder
import ru.talrifen.cards.FinesHeaderViewHolder
import ru.talrifen.cards.FinesListBannerUi
import ru.talrifen.cards.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ru.talrifen.cards.ViewStateCallbacks
import ru.talrifen.cards.bind
import ru.talrifen.cards.bindBanner
import ru.talrifen.cards.onClick
import ru.tinkoff.mcp.list.SmartViewHolder

open class FinesSection constructor(
    private val clickListener: ViewStateCallbacks
) : Section(SectionParameters.a().apply {
    // item, header, footer and empty layouts
    d(R.layout.list_item_fine)
    c(R.layout.list_item_not_paid_fines_header)
    b(R.layout.list_item_enable_subscription)
    a(R.layout.list_item_fine_empty)
}.a()) {

    // This list sets the row count, supplies each row's data and goes to the header whole.
    var fines: List<FineUi> = emptyList()
    var payButtonText: String? = null
    var showPayButton = true
    // The nullable bannerUi is passed unchanged both to the empty-state banner and to each fine
    // row.
    var bannerUi: FinesListBannerUi? = null

    // for empty View Holder
    override fun a(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    // The cast holds because the matching a(view) override creates a SmartViewHolder. The
    // synthetic properties then find the views inside itemView.
    override fun a(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        val context = holder.itemView.context
        holder.notificationInfo.text = context.getString(R.string.fragment_fine_list_install_app_descr)
        holder.turnOnNotificationsBtn.text = context.getString(R.string.fragment_fine_list_empty_download_app_btn)
        // The footer's subscribe button also calls show().
        holder.turnOnNotificationsBtn.onClick { clickListener.show() }
        holder.finesListBannerView.bindBanner(bannerUi, clickListener, null)
    }

    // for footer
    override fun b(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun b(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        holder.subscribeBtn.onClick { clickListener.show() }
    }

    // for header
    override fun c(view: View): RecyclerView.ViewHolder = FinesHeaderViewHolder(view)

    override fun c(holder: RecyclerView.ViewHolder?) {
        holder as FinesHeaderViewHolder
        holder.bind(
            fines,
            payButtonText,
            clickListener,
            showPayButton
        )
    }

    // With no fines this returns 0, so no fine rows are bound.
    override fun a(): Int = fines.size

    override fun d(view: View): RecyclerView.ViewHolder = FineViewHolder(view)

    override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as FineViewHolder
        // Here position is used directly as an index into fines, so it must be in the range from 0
        // to fines.size minus 1.
        holder.bind(fines[position], bannerUi, clickListener, position)
    }
}
