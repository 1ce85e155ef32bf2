/*
 * Keeps the fine being viewed, plus its vehicle, licence and act-search flag, in a volatile state
 * object and shares that fine with the receipt and photo use cases. updateFineDetails writes the
 * state, hands the fine to both collaborators, then emits isPaymentPending on
 * paymentRequiredSubject. getState and setState snapshot and restore this state together with the
 * two collaborators' own states, so they travel as one unit. The fine is lateinit, so
 * updateFineDetails or setState must run before any getter that reads it.
 */
package ru.tinkoff.mcp.domain.fine

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.FineDetailsUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.UpdateFineStatusUseCase
import ru.talrifen.cards.StatefulUpdateFinePaymentDetailsUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.StatefulFineDetailsUseCase
import ru.talrifen.cards.SessionManager
import ru.talrifen.cards.StatefulReceiptUseCase
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.StatefulLoadPhotosUseCase
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.ReceiptUseCaseImpl
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotosUseCaseImpl

class FineDetailsUseCaseImpl(
    val updateFineStatusUseCase: UpdateFineStatusUseCase,
    val receiptUseCase: StatefulReceiptUseCase,
    val loadPhotosUseCase: StatefulLoadPhotosUseCase,
    private val updateFinePaymentDetailsUseCase: StatefulUpdateFinePaymentDetailsUseCase,
    private val securityUseCase: StatefulSecurityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), StatefulFineDetailsUseCase, FineDetailsUseCase {

    var fineListener: LoadCallback<Fine>? = null
    /**
     * Subscribers get the latest value on subscribe; it stays false until the first
     * updateFineDetails call.
     */
    val paymentRequiredSubject = BehaviorSubject.createDefault(false)

    @Volatile
    private var state = StateImpl()

    val isPaymentPending: Boolean
        get() {
            val paymentHash = state.fine.payment?.paymentHash
            val isPaymentHashPresent = paymentHash.isNullOrEmpty().not()
            // With a payment, an authorized session always counts as pending; otherwise it is
            // pending only if a non-empty payment hash or payment details exist. With no payment
            // the result is false either way.
            return if (state.fine.payment != null) {
                if ((securityUseCase as SessionManager).isAuthorized(false)) {
                    true
                } else {
                    isPaymentHashPresent || state.fine.payment?.details != null
                }
            } else {
                false
            }
        }

    val fine: Fine
        get() = state.fine

    val isPaymentIncomplete: Boolean
        get() {
            // Details decide when present, e.g. status OK gives false; without details, any
            // payment object counts as incomplete and no payment gives false.
            fine.payment?.details?.let { return it.status != PaymentStatus.OK }
            return fine.payment != null
        }

    /**
     * Child states are read at call time, so the returned snapshot matches the collaborators'
     * current state.
     */
    override fun getState(): State {
        state.receiptUseCaseState = receiptUseCase.getState()
        state.loadPhotosUseCaseState = loadPhotosUseCase.getState()
        return state
    }

    override fun setState(state: State?) {
        (state as StateImpl?)?.run {
            this@FineDetailsUseCaseImpl.state = this
            // The nested child states saved by getState are pushed back into the collaborators; a
            // null state leaves everything unchanged.
            receiptUseCase.setState(receiptUseCaseState)
            loadPhotosUseCase.setState(loadPhotosUseCaseState)
            this
        }?.also { this.state = it }
    }

    fun updateFineDetails(fine: Fine, vehicleAsset: VehicleAsset?, driverLicense: DriverLicense?, isActSearchMode: Boolean) {
        state.run {
            this.fine = fine
            this.vehicleAsset = vehicleAsset
            this.driverLicense = driverLicense
            this.isActSearchMode = isActSearchMode
            (receiptUseCase as ReceiptUseCaseImpl).setFines(listOf(fine))
            (loadPhotosUseCase as LoadPhotosUseCaseImpl).updateFine(fine)
        }

        // Emitted after the state is written, so the value reflects the new fine.
        paymentRequiredSubject.onNext(isPaymentPending)
    }

    fun sendReceipt(email: String): Completable {
        return (receiptUseCase as ReceiptUseCaseImpl).enterEmail(email)
    }

    class StateImpl : State {
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var fine: Fine

        var receiptUseCaseState: State? = null
        var loadPhotosUseCaseState: State? = null

        var driverLicense: DriverLicense? = null
        var vehicleAsset: VehicleAsset? = null
        var isActSearchMode: Boolean = false
    }
}
