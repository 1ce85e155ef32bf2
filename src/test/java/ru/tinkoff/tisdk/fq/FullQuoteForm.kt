/*
 * Wraps Device to drive the OSAGO full-quote form in the launcher tests. open seeds the prefs and
 * a car, launches the app and walks to FQActivity. The other methods read the form afresh from
 * device.top on each call, so FQActivity must be on top when they run. editRow and its callers
 * return only after FQActivity is back. car, ownerByHand and person chain these edits into
 * page-filling steps, and next waits until the ViewPager has finished sliding.
 */
package ru.tinkoff.tisdk.fq

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.R
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.fq.smartfield.FQForm
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity

/**
 * The OSAGO full-quote form of a returning user's car, reached from the launcher (the insurance tab, the car's quote,
 * "Оформить полис", "Далее"), and what a user does on its pages: a row's editor, a page typed, the next page.
 */
class FullQuoteForm private constructor(val device: Device) {

    /**
     * The cast throws when any other screen is on top.
     */
    val form: FQForm get() = (device.top as FQActivity).form

    /**
     * This index selects the page in visibleInnerForms.
     */
    fun page() = form.focusedFormIndex

    /** The row of the shown page titled [title] (the wizard's pages all hold rows of the same titles). */
    fun row(title: String): View = device.waitFor { form.visibleInnerForms[page()].baseFields.firstOrNull { it.title?.toString() == title }?.view }

    /** Taps the row, types into its editor, picks a suggestion if one is named, goes back to the form. */
    fun editRow(row: View, text: String?, pick: String? = null) {
        device.tap(row)
        device.waitForScreen<ExpandedFieldActivity>()
        // A null text skips typing, which is how pick only taps a list item.
        if (text != null) device.type(ru.tinkoff.tisdk.R.id.value, text)
        if (pick != null) device.tap(pick)
        device.back()
        device.waitForScreen<FQActivity>()
    }

    fun edit(title: String, text: String, pick: String? = null) = editRow(row(title), text, pick)

    /** Picks [item] in the list of the row titled [title]. */
    fun pick(title: String, item: String) = editRow(row(title), null, item)

    /** Taps the box "the living address is the registration's" in the living address's editor [taps] times. */
    fun tapLivingAddressBox(taps: Int) {
        device.tap(row("Адрес проживания"))
        // Each tap waits for the first CheckBox, in depth-first order, in the top window's view
        // tree.
        repeat(taps) { device.tap(device.waitFor { first(top.window.decorView, CheckBox::class.java) }) }
        device.back()
        device.waitForScreen<FQActivity>()
    }

    /** "Далее", until the next page has slid onto the screen. */
    fun next() {
        device.tap("Далее")
        val root = device.top.window.decorView
        // The root is captured after the tap. The wait ends when the scroll offset equals
        // currentItem times (width + pageMargin); for example, page 2 of a 1080-wide pager with no
        // margin waits for scrollX 2160.
        device.waitFor { first(root, ViewPager::class.java)?.takeIf { it.scrollX == it.currentItem * (it.width + it.pageMargin) } }
    }

    /** The car's page: its VIN and the certificate's date. */
    fun car() {
        edit("VIN", "XTA21800012345678")
        // The title is compared exactly, so its trailing space is part of the match.
        edit("Дата выдачи ", "01.06.2025")
        next()
    }

    /** The owner's page typed by hand: the passport scan left by "Ввести вручную". */
    fun ownerByHand() {
        device.tap("Сканировать паспорт")
        device.waitForScreen<DefaultScanActivity>()
        // Leaves the scanner without scanning and returns to the form.
        device.tap("Ввести вручную")
        device.waitForScreen<FQActivity>()
        person()
    }

    /** A person typed on their page: the name picked from the suggestions, the birth, the passport, the registration in Moscow. */
    fun person() {
        edit("ФИО", "Иванов Иван ив", "Иванович")
        edit("Дата рождения", "10.03.1985")
        edit("Серия и номер паспорта", "4505123456")
        edit("Дата выдачи паспорта", "01.04.2005")
        // Typed text followed by the suggestion that completes it.
        edit("Адрес регистрации", "москва тверская 1", "г Москва, ул Тверская, д 1")
    }

    companion object {

        /** A returning user whose car (with its make and model) is on file opens the car's full-quote form from the launcher. */
        fun open(): FullQuoteForm {
            val graph = AppUtils.appComponent()
            val version = (graph.appDataProvider() as AppDataProviderImpl).version!!
            (graph.preferencesRepository() as PrefsRepositoryImpl).apply {
                put("current version_name", version.versionName)
                put("current version_code", version.versionCode)
            }
            Completable.fromAction {
                graph.documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456").apply { licensePlate = "А123ВС77" },
                        vehicle = Vehicle(Maker("Lada", "1"), Model("Vesta", "11"), 2019, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))))
            }.subscribeOn(Schedulers.io()).blockingAwait()
            val device = Device().launch()
            device.tapId(R.id.action_nav_insurance)
            device.tap(device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.findViewById<View>(R.id.button) })
            device.waitForScreen<QuickQuoteActivity>()
            // Waits until the quick quote's price text is non-empty before going on.
            device.waitFor { view<TextView>(ru.tinkoff.tisdk.R.id.quote)?.text?.takeIf { it.isNotEmpty() } }
            device.tap("Оформить полис")
            device.tap("Далее")
            device.waitForScreen<FQActivity>()
            return FullQuoteForm(device)
        }

        /**
         * Depth-first search that returns the view itself if it is of the type, otherwise the
         * first match among its children in order. A non-group view that does not match gives
         * null.
         */
        private fun <V : View> first(view: View, type: Class<V>): V? = if (type.isInstance(view)) type.cast(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { first(g.getChildAt(it), type) }.firstOrNull() }
    }
}
