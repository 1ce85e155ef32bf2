/*
 * Gathers what the fine details screen needs into one PreparedFineData value. call reads the
 * details use case's state and swaps in the stored fine when the repository has one, handing that
 * fine to the receipt use case too. It then converts the fine, vehicle and driver license to UI
 * models with the presenter's transformers and adds whether payment is incomplete.
 * PreparedFineDataConsumer passes such a value to presenter.applyPreparedData.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.ReceiptUseCaseImpl
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter

/**
 * Builds the prepared data in one call, suitable for running off the UI thread through a Callable.
 */
class PreparedFineDataCallable<V>(val presenter: FineDetailsPresenter) : Callable<FineDetailsPresenter.PreparedFineData> {

    override fun call(): FineDetailsPresenter.PreparedFineData {
        // The cast assumes the use case is FineDetailsUseCaseImpl; any other implementation throws
        // ClassCastException.
        val detailsUseCase = presenter.fineDetailsUseCase as FineDetailsUseCaseImpl
        // The state is cast to StateImpl as well, and it is changed here: the stored fine is
        // written back into it.
        val state = detailsUseCase.getState() as FineDetailsUseCaseImpl.StateImpl
        // the stored fine, as paying marks it there (a discounted fine as a fresh copy from the server)
        AppUtils.appComponent().fineRepository().getFineByResolution(state.fine.uin)?.let {
            // The state and the receipt use case both get the same stored fine, which keeps them
            // in step.
            state.fine = it
            (detailsUseCase.receiptUseCase as ReceiptUseCaseImpl).setFines(listOf(it))
        }
        // The fine is read only after the repository step has had its chance to replace
        // state.fine.
        val fine = FineDetailsPresenter.getFine(presenter)
        val fineUi = presenter.fineModelTransformer.toFineUi(fine)
        val vehicleAsset = state.vehicleAsset
        // A missing vehicle or driver license gives a null UI model rather than failing.
        val vehicleUi = if (vehicleAsset != null) {
            FineDetailsPresenter.getDocumentModelTransformer(presenter).toVehicleModel(vehicleAsset)
        } else {
            null
        }

        val driverLicense = state.driverLicense
        val driverLicenseUi = if (driverLicense != null) {
            FineDetailsPresenter.getDocumentModelTransformer(presenter).toDriverModel(driverLicense)
        } else {
            null
        }
        return FineDetailsPresenter.PreparedFineData(fineUi, vehicleUi, driverLicenseUi, detailsUseCase.isPaymentIncomplete)
    }
}
