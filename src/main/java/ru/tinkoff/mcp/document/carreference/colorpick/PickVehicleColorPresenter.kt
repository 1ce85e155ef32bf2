/*
 * Presenter of the vehicle colour screen, working on the vehicle held by the modification use
 * case's chooser. On first attach it shows all colours with the vehicle's current one checked and
 * loads the photo. selectColor stores a colour and redraws both, and onDoneClick saves the
 * vehicle. Background work runs on the io scheduler with results on the main thread, and every
 * subscription goes to addToDisposables.
 */
package ru.tinkoff.mcp.document.carreference.colorpick

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import ru.talrifen.cards.AuthorizeChooseVehicleUseCase
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ColorContainer
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.PickVehicleColorView
import ru.talrifen.cards.VehicleImageLoader
import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider
import ru.tinkoff.mcp.domain.document.VehicleColor

@InjectViewState
class PickVehicleColorPresenter internal constructor(
    private val colorsProvider: VehicleColorsProvider,
    private val modificationDocumentUseCase: ModificationDocumentUseCase,
    private val vehicleImageProvider: VehicleImageLoader,
    authorizeChooseVehicleUseCase: AuthorizeChooseVehicleUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<PickVehicleColorView>(deauthorizeUserUseCase) {

    /**
     * Built once per presenter: each colour gets an IntArray of exactly three gradient stops,
     * start, mid and end, in that order.
     */
    private val colors = colorsProvider.colors.map {
        val gradient = colorsProvider.getGradientColor(it.name)
        ColorContainer(it, intArrayOf(gradient.start, gradient.mid, gradient.end))
    }

    init {
        // The modification use case is registered under this key among the base presenter's
        // children.
        children["KEY_DOCUMENT_USE_CASE"] = modificationDocumentUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        if (firstAttach) {
            // A vehicle with no colour yet shows the provider's default colour as checked.
            val current = modificationDocumentUseCase.chooseVehicleUseCase.getChosenVehicle().color ?: colorsProvider.defaultColor
            viewState.showVehicleColors(colors, current)
            showPhoto()
        }
    }

    /** The chosen vehicle's picture, its body style tinted with the chosen colour. */
    private fun showPhoto() {
        // The image is loaded off the main thread for the vehicle as chosen at subscription time,
        // so a call after selectColor shows the new colour.
        addToDisposables(
            Single.fromCallable { vehicleImageProvider.loadVehicleImage(modificationDocumentUseCase.chooseVehicleUseCase.getChosenVehicle()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.showPhoto(it) }, ::handleError)
        )
    }

    fun selectColor(color: VehicleColor) {
        addToDisposables(
            modificationDocumentUseCase.chooseVehicleUseCase.selectColor(color)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The list is redrawn only after the colour is stored, so a failed store keeps
                    // the old check mark and goes to handleError.
                    viewState.showVehicleColors(colors, color)
                    showPhoto()
                }, ::handleError)
        )
    }

    /**
     * The vehicle is saved with the chosen colour; the calling screen gets RESULT_OK.
     */
    fun onDoneClick() {
        // doOnSubscribe sits below subscribeOn, so showLoading runs at once on the clicking
        // thread; doFinally hides it after success, error or disposal.
        addToDisposables(
            modificationDocumentUseCase.saveVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe({ viewState.setAuthorized(true) }, ::handleError)
        )
    }
}
