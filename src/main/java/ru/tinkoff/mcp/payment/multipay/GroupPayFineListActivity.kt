/*
 * Shows the fines from a group payment as a vertical list and labels the pay button with how many
 * fines are being paid. The Moxy presenter is injected into the presenter field, and
 * BasePayActivity reaches it through payPresenter. The presenter drives the screen by calling
 * showItems and showCount. The adapter those calls use is created in onCreate, so it must exist
 * before the presenter pushes any data.
 */
package ru.tinkoff.mcp.payment.multipay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_group_pay_fine_list.payInfoLayout
import kotlinx.android.synthetic.main.activity_group_pay_fine_list.rvFines
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.BasePayPresenter
import ru.talrifen.cards.FineListAdapter
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.plurals as PluralRes
import ru.talrifen.cards.GroupPayFineListView
import ru.talrifen.cards.R.string as StringRes
import ru.tinkoff.mcp.payment.base.BasePayActivity

class GroupPayFineListActivity : BasePayActivity(), GroupPayFineListView {

    /**
     * Set in onCreate, and showItems reads it directly, so it must not be used before onCreate has
     * run.
     */
    lateinit var finesAdapter: FineListAdapter

    /**
     * Moxy fills this through the generated binder, using the instance returned by
     * providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: GroupPayFineListPresenter

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, GroupPayFineListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        finesAdapter = FineListAdapter(this)
        rvFines.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvFines.adapter = finesAdapter
        // The list does not scroll on its own, so any scrolling comes from the layout that
        // contains it.
        rvFines.isNestedScrollingEnabled = false

        // The pay info block is hidden on this screen.
        payInfoLayout.visibility = View.GONE
    }

    override fun injectDependencies() {
        AppUtils.component().inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): GroupPayFineListPresenter {
        return AppUtils.component().groupPayFineListPresenter()
    }

    override val payPresenter: BasePayPresenter<*>
        get() = presenter

    /**
     * The whole list is replaced and redrawn on each call, with no per-item diff.
     */
    override fun showItems(failedFines: List<FineUi>) {
        finesAdapter.failedFines = failedFines
        finesAdapter.notifyDataSetChanged()
    }

    override fun showCount(count: Int) {
        // Only counts above one use the plural text. For example, 3 gives
        // pay_activity_pay_other_fines filled with the plural form for 3. A count of 1, 0 or a
        // negative number all show the single-fine text.
        val text = if (count > 1) {
            getString(
                StringRes.pay_activity_pay_other_fines,
                resources.getQuantityString(PluralRes.common_penalties, count, count)
            )
        } else {
            getString(StringRes.pay_activity_pay_group_one_fine)
        }
        // The !! throws if the current layout has no btnPay view.
        findViewById<Button>(IdRes.btnPay)!!.text = text
    }

    override fun getLayoutResId(): Int = LayoutIds.activity_group_pay_fine_list
}
