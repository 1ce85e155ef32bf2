/*
 * Lets the user pick fines, shows their running count and total, and hands the selection to the
 * presenter to start payment. The selection mode travels in the launching intent under
 * "extra_mode" and is read back when the presenter is provided, so createIntent is the way to
 * start this screen. The adapter exists only after showFines delivers data, so the pay button and
 * the select-all menu check that it is initialized first. Timeout, failure, cancellation and
 * selection errors only close the screen, and a ready status routes to payer data input or to
 * payment.
 */
package ru.tinkoff.mcp.fine.selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.SelectionOfFinesForPayView
import ru.talrifen.cards.FineSelectionAdapter
import ru.talrifen.cards.FinesListItem
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.menu as MenuIds
import ru.talrifen.cards.MoneyFormatter
import ru.talrifen.cards.R.plurals as PluralRes
import ru.talrifen.cards.R.string as StringRes
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase.ReadyForPayStatus
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.widget.LightWeightMoneyView
import ru.tinkoff.mcp.widget.ShimmerLayout

class SelectionOfFinesForPayActivity : BaseMvpActivity(), SelectionOfFinesForPayView, McpAlertDialog.Callbacks {
    companion object {
        /**
         * The mode is stored as a Serializable extra, so the singleton modes and VehicleMode with
         * its id can both pass through the intent.
         */
        fun createIntent(context: Context, selectionMode: SelectionMode): Intent {
            val intent = Intent(context, SelectionOfFinesForPayActivity::class.java)
            intent.putExtra("extra_mode", selectionMode)
            return intent
        }
    }

    @InjectPresenter
    lateinit var presenter: SelectionOfFinesForPayPresenter

    /**
     * Holds the adapter rather than a RecyclerView. Each showFines call assigns a new adapter to
     * it.
     */
    lateinit var selectionRecyclerView: FineSelectionAdapter

    /**
     * The Moxy binder calls this to create the presenter. The mode is assigned before the
     * presenter is returned to Moxy. If the extra is missing, casting null to SelectionMode
     * throws.
     */
    @ProvidePresenter
    fun providePresenter(): SelectionOfFinesForPayPresenter {
        val presenter1 = AppUtils.appComponent().selectionOfFinesForPayPresenter()
        val selectionMode: SelectionMode = getIntent().getSerializableExtra("extra_mode") as SelectionMode
        presenter1.selectionMode = selectionMode
        return presenter1
    }

    override fun injectDependencies() {
        AppUtils.appComponent().inject(this)
    }

    /**
     * Reads the lateinit presenter, so this throws if it runs before Moxy has bound the field.
     */
    override fun createPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_selection_of_fines_for_pay)

        val startPayButton = findViewById<Button>(IdRes.btnStartPay) as Button
        // selectionRecyclerView is lateinit and set only in showFines, so a tap before fines
        // arrive is ignored.
        AppUtils.setSafeClickListener(startPayButton) { if (::selectionRecyclerView.isInitialized) presenter.initPayUseCase(selectionRecyclerView.getSelectedFines()) }

        val recyclerView = findViewById<RecyclerView>(IdRes.recyclerView) as RecyclerView
        val layoutManager = LinearLayoutManager(this)
        // Only the layout manager is set here, and showFines attaches the adapter later.
        recyclerView.setLayoutManager(layoutManager)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.menu_edit, menu)
        val item = menu.findItem(IdRes.menu_edit) as MenuItem
        val menuView = item.actionView!!
        val editView = menuView.findViewById<TextView>(IdRes.editView) as TextView
        // The action view has its own listener, so taps on this item go to SelectAllClickListener.
        // The !! above throws if menu_edit has no action view.
        menuView.setOnClickListener(SelectAllClickListener(editView, this))
        return true
    }

    /**
     * Builds a new adapter on each call and attaches it before loading the items. Both listener
     * callbacks ignore their arguments and pass the adapter's full current selection to showTotal,
     * so the total is recomputed rather than adjusted.
     */
    override fun showFines(fines: List<FinesListItem>) {
        selectionRecyclerView = FineSelectionAdapter(object : FineSelectionAdapter.SelectionListener {
            override fun onItemSelected(fine: FinesListItem, selected: Boolean) {
                presenter.showTotal(selectionRecyclerView.getSelectedFines())
            }

            override fun onSelectionCleared() {
                presenter.showTotal(selectionRecyclerView.getSelectedFines())
            }
        })
        val recyclerView = findViewById<View>(IdRes.recyclerView)!! as RecyclerView
        recyclerView.setAdapter(selectionRecyclerView)
        selectionRecyclerView.setItems(fines)
    }

    override fun setSummaryVisible(visible: Boolean) {
        val recyclerView: View = findViewById<View>(IdRes.recyclerView)!! as RecyclerView
        // The list and the shimmer are shown in turn: false shows the list, true shows the
        // shimmer.
        recyclerView.setVisibility(if (!visible) View.VISIBLE else View.GONE)
        val shimmerLayout: View = findViewById<View>(IdRes.shimmerLayout)!! as ShimmerLayout
        shimmerLayout.setVisibility(if (!visible) View.GONE else View.VISIBLE)
    }

    /**
     * finesCount is used both to pick the plural form and as its format argument, so 3 picks the
     * form for three and inserts 3. The cost view is looked up inside the summary card, and the
     * amount is shown rounded.
     */
    override fun showTotalAmount(finesCount: Int, amountOfFines: MoneyAmount) {
        val countView = findViewById<View>(IdRes.countView)!! as TextView
        countView.setText(getResources().getQuantityString(PluralRes.common_penalties, finesCount, finesCount))
        val costView = findViewById<View>(IdRes.summaryLayout)!!.findViewById<View>(IdRes.costView)!! as LightWeightMoneyView
        costView.text = MoneyFormatter.instance.formatRounded(amountOfFines)
    }

    /**
     * When payment is disabled, the whole summary card, including the count and cost, is hidden.
     */
    override fun setPaymentEnabled(enabled: Boolean) {
        val summaryLayout: View = findViewById<View>(IdRes.summaryLayout)!! as CardView
        summaryLayout.setVisibility(if (enabled) View.VISIBLE else View.GONE)
    }

    override fun onPaymentTimeout(message: String) {
        presenter.closeScreen()
    }

    /**
     * If any one of the three flags is set, the user goes to payer data input. Only when all three
     * are false does the screen open payment directly.
     */
    override fun showPaymentResult(payReadyStatus: ReadyForPayStatus) {
        val navigationHelper = navigationHelper
        val intent: Intent? = if (payReadyStatus.isPayerNameInputRequired || payReadyStatus.isPayerNameNeedConfirm || payReadyStatus.isEmailInputRequired) {
            navigationHelper.inputPayerDataIntent(this)
        } else {
            navigationHelper.payFineIntent(this)
        }
        startActivity(intent)
    }

    override fun onPaymentFailed(message: String) {
        presenter.closeScreen()
    }

    override fun onPaymentCancelled(message: String) {
        presenter.closeScreen()
    }

    override fun onSelectionError(error: String) {
        presenter.closeScreen()
    }

    /**
     * Toggles the adapter's selectable flag. If it was false, only the flag flips to true. If it
     * was true, the flag becomes false and the loop sets every item's selectable to true.
     */
    private class SelectAllClickListener internal constructor(private val textView: TextView, private val activity: SelectionOfFinesForPayActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!activity::selectionRecyclerView.isInitialized) return
            var changed: Boolean
            val recyclerView: FineSelectionAdapter = activity.selectionRecyclerView
            changed = !recyclerView.selectable
            recyclerView.selectable = changed
            if (!changed) {
                for (fine in recyclerView.items) {
                    fine.selectable = !changed
                }
            }
            // All rows are refreshed with the "ANIMATION" payload, which RecyclerView passes to
            // the payload form of onBindViewHolder. An empty list gives a range of size zero.
            recyclerView.notifyItemRangeChanged(0, recyclerView.items.size, "ANIMATION")
            // This runs after the flags and rows are updated, so a listener that reads the
            // selection sees the new state.
            recyclerView.clickListener.onSelectionCleared()
            // The label is chosen from the flag after the toggle: cancel while selecting, select
            // otherwise.
            textView.setText(if (activity.selectionRecyclerView.selectable) StringRes.common_cancel else StringRes.common_select)
        }
    }
}
