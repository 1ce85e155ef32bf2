/*
 * Renders paid fines as one section of a sectioned RecyclerView adapter. It shows a
 * count-and-total view, one row per fine, a view with shimmer, refresh and error parts, and a
 * title, description and load-button view for empty states. Callers drive it only through
 * setState. Each ViewState writes the section's private fields and dataset, and the bind overrides
 * read those fields when the adapter rebinds. Loading is applied at once, while any other state is
 * posted on a Handler so that Loading stays visible for at least 500 ms. A newer call cancels a
 * transition that is still pending.
 */
package ru.tinkoff.mcp.fine.list.page.section

import android.os.Handler
import android.view.View
import java.math.BigDecimal

import androidx.recyclerview.widget.RecyclerView

import io.github.luizgrp.sectionedrecyclerviewadapter.Section

import kotlinx.android.synthetic.main.item_list_fine_paid.*
import kotlinx.android.synthetic.main.list_item_paid_fines_header.*
import kotlinx.android.synthetic.main.list_item_payment_empty.*
import kotlinx.android.synthetic.main.list_item_payment_footer.*

import ru.talrifen.cards.ClickUtils
import ru.talrifen.cards.ContainerViewHolder
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineListViewActions
import ru.talrifen.cards.R.color as GreyColorRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.FineListActions
import ru.talrifen.cards.MoneyFormatter
import ru.talrifen.cards.R.plurals as PluralsRes
import ru.talrifen.cards.PaymentsSectionClearTask
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.ViewCacheHolder
import ru.talrifen.cards.getColorCompat
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.fine.list.model.PaymentUi
import ru.tinkoff.mcp.fine.list.page.viewholder.OpenPaymentClick
import ru.tinkoff.mcp.list.SmartViewHolder

/**
 * dataset is a var so that ViewState.applyTo can replace it. It starts empty, so the item count is
 * zero until a state is applied.
 */
class PaymentsSection(
    private val clickListener: FineListActions,
    private var dataset: List<FineUi> = emptyList()
) : Section(
    SectionParameters.a().apply {
        d(LayoutIds.item_list_fine_paid)
        c(LayoutIds.list_item_paid_fines_header)
        b(LayoutIds.list_item_payment_footer)
        a(LayoutIds.list_item_payment_empty)
    }.a()
) {

    // applyTo overwrites only the fields each state names, and the other fields keep the values
    // that earlier states gave them. For example, Loading leaves dataset untouched.
    sealed class ViewState {

        abstract fun applyTo(section: PaymentsSection)

        class Loaded(
            val dataset: List<FineUi>,
            val updating: Boolean,
            val error: Boolean
        ) : ViewState() {

            override fun applyTo(section: PaymentsSection) {
                section.dataset = dataset
                section.a(Section.State.LOADED)
                section.loadError = error
                section.showPaymentCount = true
                section.c = true

                // With updating true, the loading flag is cleared. With updating false, loading
                // keeps whatever value an earlier state set.
                if (updating) {
                    section.loading = false
                    section.d = true
                } else {
                    section.d = false
                }
            }
        }

        /**
         * Shows the hint texts with a load button. When error is true, the load-error description
         * replaces the normal one at bind time.
         */
        class EmptyHint(val error: Boolean) : ViewState() {

            override fun applyTo(section: PaymentsSection) {
                section.apply {
                    dataset = emptyList()
                    a(Section.State.EMPTY)
                    loadError = error
                    titleResId = StringRes.fragment_fine_list_hint_payment_title
                    descriptionResId = StringRes.fragment_fine_list_hint_payment_description
                    showLoadButton = true
                    c = false
                    d = false
                }
            }
        }

        /**
         * Rows from a previous Loaded stay listed while loading is true, but the payment count and
         * total are hidden.
         */
        object Loading : ViewState() {

            override fun applyTo(section: PaymentsSection) {
                section.apply {
                    a(Section.State.LOADED)
                    loadError = false
                    showPaymentCount = false
                    c = true
                    loading = true
                    d = true
                }
            }
        }

        /**
         * Same shape as EmptyHint, but it never reports an error and hides the load button.
         */
        object Empty : ViewState() {

            override fun applyTo(section: PaymentsSection) {
                section.apply {
                    dataset = emptyList()
                    a(Section.State.EMPTY)
                    loadError = false
                    titleResId = StringRes.fragment_fine_list_empty_payment_title
                    descriptionResId = StringRes.fragment_fine_list_empty_payment_description
                    showLoadButton = false
                    c = false
                    d = false
                }
            }
        }
    }

    // A Handler built without arguments uses the looper of the thread that creates the section, so
    // delayed transitions run on that thread.
    private val handler = Handler()
    private var state: ViewState? = null
    // Holds the last posted transition that has not yet run, so the next setState can remove it
    // from the handler.
    var pendingTransition: Runnable? = null
    // Wall-clock time when Loading was last applied. It is read only while state is still Loading.
    var loadingStartedAt: Long? = null

    private var loading = false
    private var showPaymentCount = false
    private var titleResId = 0
    private var descriptionResId = 0
    private var showLoadButton = false
    private var loadError = false

    fun setState(newState: ViewState, sectionedAdapter: SectionedRecyclerViewAdapter) {
        // Cancelling first means only the newest requested state can land, even if an older one is
        // still waiting for its delay.
        pendingTransition?.also(handler::removeCallbacks)
        pendingTransition = null

        // Applies the fields, records the state and rebinds the whole adapter in one step, so
        // state and fields always match after it runs.
        val transition = {
            newState.applyTo(this)
            state = newState
            sectionedAdapter.notifyDataSetChanged()
        }

        // Loading is shown synchronously, and the timer starts after the transition has run.
        if (newState is ViewState.Loading) {
            transition()
            loadingStartedAt = System.currentTimeMillis()
        } else {
            // keep the loading state on screen for at least 500 ms
            val delay = loadingStartedAt?.takeIf { state is ViewState.Loading }?.let {
                // Example: Loading started at 10000 ms and Loaded arrives at 10200 ms, so the
                // delay is 10000 + 500 − 10200 = 300 ms. Arriving at 10700 ms gives −200, which is
                // clamped to 0. If the current state is not Loading, the delay is 0.
                maxOf(it + 500L - System.currentTimeMillis(), 0L)
            } ?: 0L
            // Even a zero delay goes through the handler, so the change happens on a later looper
            // pass rather than inside this call.
            val clearTask = PaymentsSectionClearTask(this, transition)
            pendingTransition = clearTask
            handler.postDelayed(clearTask, delay)
        }
    }

    override fun a(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun b(view: View): RecyclerView.ViewHolder = SmartViewHolder(view)

    override fun c(view: View): RecyclerView.ViewHolder = ViewCacheHolder(view)

    override fun d(view: View): RecyclerView.ViewHolder = ContainerViewHolder(view)

    // The item count reported to the adapter always follows the current dataset.
    override fun a() = dataset.size

    // Shimmer and the refresh view alternate on loading. On loadError the error view appears and
    // the icon turns INVISIBLE, so it keeps its space.
    override fun b(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        holder.shimmerLayout.visibility = if (loading) View.VISIBLE else View.GONE
        holder.updateLayout.visibility = if (!loading) View.VISIBLE else View.GONE
        holder.updateErrorLayout.visibility = if (loadError) View.VISIBLE else View.GONE
        holder.iconLayout.visibility = if (loadError) View.INVISIBLE else View.VISIBLE
        // The listener must also implement FineListViewActions. The cast runs on click and throws
        // ClassCastException otherwise.
        holder.updateLayout.setOnClickListener { (clickListener as FineListViewActions).searchFines() }
    }

    override fun c(holder: RecyclerView.ViewHolder) {
        holder as ViewCacheHolder
        val count = dataset.size
        val showPaymentCount = showPaymentCount
        // getQuantityString picks the plural form for count and also inserts count as the format
        // argument.
        holder.paymentCount.text = holder.paymentCount.resources.getQuantityString(PluralsRes.common_penalties, count, count)
        holder.paymentCount.visibility = if (showPaymentCount) View.VISIBLE else View.GONE
        // Sums every fine's price value starting from zero, for example 500 and 1500 give 2000,
        // then formats the total rounded with Currency.defaultCurrency.
        holder.paymentSum.text = MoneyFormatter.instance.formatRounded(
            MoneyAmount(dataset.fold(BigDecimal.ZERO) { acc, fine -> acc + fine.price.value }, Currency.defaultCurrency)
        )
        // The total is visible exactly when the count is.
        holder.paymentSum.visibility = holder.paymentCount.visibility
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ContainerViewHolder
        // position indexes dataset directly, so it must stay below the count returned by a().
        val item = dataset[position]
        val clickListener = clickListener
        val payment = item.paymentUi
        holder.icon.setImageDrawable(item.icon)
        holder.date.text = item.date
        holder.date.visibility = if (item.date != null) View.VISIBLE else View.GONE
        holder.shortOffence.text = item.shortOffence
        holder.cost.text = item.roundedPriceText
        // The title view is hidden for null or empty titles.
        if (!item.title.isNullOrEmpty()) {
            holder.nameDocumentView.text = item.title
            holder.nameDocumentView.visibility = View.VISIBLE
        } else {
            holder.nameDocumentView.visibility = View.GONE
        }
        val context = holder.status.context
        // Rows with payment info show the paid date plus an icon and status for OK or PROCESSING.
        // Any other state leaves the status and icon as a recycled holder last had them.
        if (payment != null) {
            holder.processIcon.visibility = View.VISIBLE
            holder.payedDate.visibility = View.VISIBLE
            holder.payedDate.text = payment.paidDate
            when (payment.state) {
                PaymentUi.PaymentProcessingState.OK -> {
                    holder.processIcon.setImageResource(DrawableIds.ic_check)
                    holder.processIcon.visibility = View.VISIBLE
                    holder.status.setText(StringRes.fragment_fine_list_processed_status)
                    holder.status.setTextColor(context.getColorCompat(GreyColorRes.green_4))
                    holder.status.visibility = View.VISIBLE
                }
                PaymentUi.PaymentProcessingState.PROCESSING -> {
                    holder.processIcon.setImageResource(DrawableIds.ic_payment_processing)
                    holder.processIcon.visibility = View.VISIBLE
                    holder.status.setText(StringRes.fragment_fine_list_processing_status)
                    holder.status.setTextColor(context.getColorCompat(GreyColorRes.grey_9))
                    holder.status.visibility = View.VISIBLE
                }
                else -> Unit
            }
        } else {
            // A row without payment info must be a fine that is not payable. Otherwise require
            // throws IllegalArgumentException during binding.
            require(!item.isPayable) { "Invalid fine status" }
            holder.status.setText(StringRes.fragment_fine_list_marked_as_paid_status)
            holder.status.setTextColor(context.getColorCompat(GreyColorRes.grey_9))
            holder.processIcon.visibility = View.GONE
            holder.payedDate.visibility = View.GONE
        }
        // The row click hands the listener and this fine to OpenPaymentClick.
        ClickUtils.setOnClick(holder.itemView, OpenPaymentClick(clickListener, item))
    }

    override fun a(holder: RecyclerView.ViewHolder) {
        holder as SmartViewHolder
        // The text comes from the resource ids set by EmptyHint or Empty. loadError swaps the
        // normal description for the error one.
        holder.titleView.setText(titleResId)
        holder.descriptionView.setText(descriptionResId)
        holder.descriptionView.visibility = if (!loadError) View.VISIBLE else View.GONE
        holder.loadErrorDescriptionView.visibility = if (loadError) View.VISIBLE else View.GONE
        holder.loadButton.visibility = if (!showLoadButton) View.GONE else View.VISIBLE
        // This view and the refresh view both trigger searchFines through the same
        // FineListViewActions cast.
        holder.loadButton.setOnClickListener { (clickListener as FineListViewActions).searchFines() }
    }
}
