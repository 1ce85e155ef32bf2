/*
 * Presenter for the vehicle header screen. It chooses bike or car state from the modification use
 * case, takes the title from the initial asset in edit mode or from the chosen vehicle otherwise,
 * and picks the action label. The vehicle image is loaded off the main thread. The state is drawn
 * on the first attach and drawn again when the activity reports a picker result. The use case is
 * also registered as a child under a fixed key.
 */
package ru.tinkoff.mcp.document.carreference

import android.graphics.drawable.Drawable
import java.util.concurrent.Callable
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BaseVehicleView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ModificationDocumentUseCase
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import ru.talrifen.cards.VehicleImageLoader
import ru.talrifen.cards.VehiclePickerNavHelper
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

abstract class BaseVehiclePresenter<T : BaseVehicleView>(
    val modificationDocumentUseCase: ModificationDocumentUseCase,
    val vehicleImageLoader: VehicleImageLoader,
    val vehiclePickerNavHelper: VehiclePickerNavHelper,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<T>(deauthorizeUserUseCase) {

    init {
        // Registers the shared use case under the `KEY_DOCUMENT_USE_CASE` key of `children`.
        children.put("KEY_DOCUMENT_USE_CASE", modificationDocumentUseCase)
    }

    /**
     * The state is built only on the first attach, so a later re-attach does not rebuild the title
     * or reload the image.
     */
    override fun applyFirstAttach(isFirstAttach: Boolean) {
        super.applyFirstAttach(isFirstAttach)
        if (isFirstAttach) {
            if ((modificationDocumentUseCase as ModificationDocumentUseCaseImpl).isBikeMode) {
                showBikeState()
            } else {
                showCarState()
            }
        }
    }

    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    fun showVehicleTitle(title: String?) {
        if (title.isNullOrEmpty()) {
            viewState.setTitleVisible(false)
        } else {
            viewState.showText(title)
            viewState.setTitleVisible(true)
        }
    }

    fun showBikeState() {
        // In edit mode the title is the name of the asset being edited; otherwise it is the name
        // of the vehicle currently chosen in the picker.
        val title = (if ((modificationDocumentUseCase as ModificationDocumentUseCaseImpl).isEditVehicleMode) {
            (modificationDocumentUseCase.initialVehicleAsset)?.name
        } else {
            modificationDocumentUseCase.chooseVehicleUseCase.getChosenVehicleName()
        })
        showVehicleTitle(title)

        viewState.showEditBikeAction()
        loadVehicleImage {
            vehicleImageLoader.loadBikeImage()
        }
    }

    fun showCarState() {
        val useCaseImpl = modificationDocumentUseCase as ModificationDocumentUseCaseImpl

        // Throws IllegalStateException when the use case is not in vehicle mode.
        check(useCaseImpl.isVehicleMode)

        val vehicle = if (useCaseImpl.isEditVehicleMode) {
            useCaseImpl.initialVehicleAsset?.vehicle
        } else useCaseImpl.chooseVehicleUseCase.getChosenVehicle()

        showVehicleTitle(vehicle?.makerAndModel)

        // No maker yet, including when no vehicle is chosen, means the button offers "select";
        // otherwise it offers "edit".
        if (vehicle?.maker == null) {
            viewState.showSelectCarAction()
        } else {
            viewState.showEditCarAction()
        }

        // Without a vehicle, a generic car image is loaded instead.
        loadVehicleImage {
            vehicle?.let { vehicleImageLoader.loadVehicleImage(it) }
                ?: vehicleImageLoader.loadCarImage()
        }
    }


    /**
     * The loader runs on the io scheduler and the icon is shown on the main thread; errors are
     * swallowed, leaving the previous icon. The subscription is kept in `disposables`.
     */
    fun loadVehicleImage(function: () -> Drawable) {
        val disposable = Single.fromCallable(DrawableCallable(function))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ image -> viewState.showIcon(image) }, { })
        disposables.add(disposable)
    }

    override fun onPresenterReady() {
        logEvent(getAnalyticsEvent())
    }

    /**
     * The default sends no event, so `logEvent` receives null unless a subclass overrides this.
     */
    open fun getAnalyticsEvent(): String? = null

    open fun logEvent(event: String?) {}

    /**
     * Adapts a Kotlin lambda to the `Callable` that `Single.fromCallable` expects.
     */
    class DrawableCallable(val function: () -> Drawable) : Callable<Drawable> {
        override fun call(): Drawable {
           return function()
        }
    }
}
