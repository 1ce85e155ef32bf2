/*
 * Hosts the fines list and fills in the sections that the FineListFragment base leaves open. The
 * factory functions pick what the list covers: one vehicle, all of the client's vehicles and
 * driver licenses, or only the licenses. The fines section and the search-in-progress section are
 * created here, so the setters further down can safely cast them back to these concrete types.
 * User actions in the fines section go through a ViewStateCallbacks object, which passes them on
 * to the presenter or to fineClickCallback.
 */
package ru.tinkoff.mcp.fine

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import ru.talrifen.cards.ClickableNotificationsAdapter
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.ViewStateCallbacks
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import ru.tinkoff.mcp.fine.list.page.section.FinesSection

class AppFineListFragment : FineListFragment() {

    companion object Factory {

        // Анализ штрафов по конкретной ГРЗ

        fun newInstance(id: String, document: VehicleDisplayModel) = AppFineListFragment().apply {
            arguments = packArguments(id, vehicle = document)
        }

        // Анализ штрафов по всем ГРЗ клиента

        fun newInstance(id: String, vehicles: List<VehicleDisplayModel>, drivers: List<DriverLicenseUi>, forSelection: Boolean) = AppFineListFragment().apply {
            // The vehicles list is copied into a mutable list before packing. forSelection is
            // passed only by this overload.
            arguments = packArguments(id, forSelection, vehicles = vehicles.toMutableList(), drivers = drivers)
        }


        // Анализ штрафов по всем ВУ клиента

        fun newInstance(id: String, documents: List<DriverLicenseUi>) = AppFineListFragment().apply {
            arguments = packArguments(id, drivers = documents)
        }
    }

    override fun setSuggestNotifications(value: Boolean) {
        // Acts only when b is true and a is Section.State.EMPTY. In any other case the value is
        // dropped, and the section is not updated later.
        finesSection.takeIf { it.b && it.a == Section.State.EMPTY }?.apply {
            (this as AppFinesSection).suggestNotifications = value
            adapter.b(this).a(0)
        }
    }

    override fun setSearchInProgressEnabled(value: Boolean) {
        searchInProgressSection.apply {
            // This cast holds because createSearchInProgressSection returns a
            // ClickableNotificationsAdapter. showEnableButton is set even when b is false.
            this as ClickableNotificationsAdapter
            showEnableButton = value
            if (searchInProgressSection.b) {
                adapter.b(searchInProgressSection).a(0)
            }
        }
    }

    /**
     * Maps the callbacks to actions. showWith opens the fine, and hideWith hides it through the
     * presenter. pause and resume drive the fines list banner. show is what the
     * enable-notifications button in AppFinesSection calls, and it goes to onChannelsClick. hide
     * goes to onDocumentsClick.
     */
    override fun createFinesSection(): FinesSection = AppFinesSection(object : ViewStateCallbacks {
        override fun showWith(fine: FineUi) {
            fineClickCallback.onFineClicked(fine)
        }

        override fun hideWith(fine: FineUi) {
            presenter.hideFine(fine)
        }

        override fun pause() {
            presenter.onFinesListBannerOpenClick()
        }

        override fun resume() {
            presenter.observeFinesListBanner()
        }

        override fun show() {
            presenter.onChannelsClick()
        }

        override fun hide() {
            presenter.onDocumentsClick()
        }
    })

    /**
     * Tapping this section goes to the same presenter.onChannelsClick as the show callback.
     */
    override fun createSearchInProgressSection(): ClickableNotificationsAdapter = ClickableNotificationsAdapter {
        presenter.onChannelsClick()
    }
}
