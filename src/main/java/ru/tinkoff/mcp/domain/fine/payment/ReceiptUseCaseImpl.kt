/*
 * Holds the receipt flow's email and fines in one replaceable StateImpl and publishes the email
 * and its validity through serialized BehaviorSubjects. enterEmail and prefillEmail write the
 * state and then emit, and restoreState swaps in a saved state and re-emits both values.
 * getPaymentDocument first tries the payment order for the first fine; on any failure it refreshes
 * payment details and downloads the payment receipt instead. Both documents are cached as PDFs in
 * the documents directory. setFines must be called before requesting documents or sending email,
 * or those calls fail with IllegalStateException.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.File
import java.util.concurrent.Callable

import io.reactivex.functions.Action
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.StorageProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.EmailValidator
import ru.talrifen.cards.FinePaymentInteractor
import ru.talrifen.cards.GetPaymentReceiptUseCase
import io.reactivex.Maybe
import io.reactivex.Observable
import ru.talrifen.cards.Optional
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.ReceiptUseCase
import ru.talrifen.cards.StatefulReceiptUseCase
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.Subject
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.fine.Fine

internal class ReceiptUseCaseImpl(private val emailValidator: EmailValidator,
                                  private val getPaymentReceiptUseCase: GetPaymentReceiptUseCase,
                                  private val updateFinePaymentDetailsUseCase: FinePaymentInteractor,
                                  private val personalInfoUseCase: PersonalInfoUseCase,
                                  storageProvider: StorageProvider,
                                  threadScheduler: Scheduler,
                                  postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), ReceiptUseCase, StatefulReceiptUseCase {

    /**
     * restoreState replaces this reference outright, so it is volatile to make the new object
     * visible to scheduler threads reading it.
     */
    @kotlin.jvm.Volatile
    private var state: StateImpl = StateImpl()

    /**
     * Each subject replays its latest value to new subscribers: email starts empty and validation
     * starts Invalid. toSerialized lets onNext come from different threads.
     */
    private val emailSubject: Subject<Optional<String>> = BehaviorSubject.createDefault<Optional<String>>(Optional.empty()).toSerialized()

    private val validationSubject: Subject<Validation> = BehaviorSubject.createDefault<Validation>(Validation.Invalid).toSerialized()

    /**
     * Resolved on first document access rather than at construction.
     */
    private val documentsDir: File by lazy { storageProvider.getDocumentsDirectory() }

    /**
     * Returns the live state object, so later edits also show up in the returned State.
     */
    override fun saveState(): State {
        return state
    }

    override fun getPaymentDocument(): Single<File> {
        return Single.fromCallable(Callable { resolveReceiptFile() })
    }

    override fun prefillEmail(): Completable {
        // The unconfirmed email wins over the confirmed one. If both are null, the Maybe completes
        // empty and enterEmail never runs.
        return Maybe.fromCallable(Callable { personalInfoUseCase.getUnconfirmedEmail() ?: personalInfoUseCase.getConfirmedEmail() })
                .flatMapCompletable(::enterEmail)
    }

    fun publishEmail() {
        emailSubject.onNext(Optional(state.email))
    }

    fun validateEmail() {
        validationSubject.onNext(Validation.fromBoolean(emailValidator.isValid(state.email)))
    }

    override fun enterEmail(email: String): Completable {
        return Completable.fromCallable(Callable {
            state.email = email
            publishEmail()
            validateEmail()
        })
    }

    override fun observeEmail(): Observable<Optional<String>> = emailSubject

    override fun observeEmailValidation(): Observable<Validation> = validationSubject

    override fun sendReceiptOnEmail(): Completable {
        return Completable.fromAction(Action {
            // Only null fines are rejected here; email must be non-null and non-empty, otherwise
            // NeedEmailException is thrown before anything is saved.
            val fines = getFines() ?: throw IllegalStateException("You have not specified fines")
            val email = state.email
            if (email.isNullOrEmpty()) {
                throw NeedEmailException()
            }

            // The email is stored as unconfirmed first, so a later prefillEmail offers it. The
            // send then blocks the subscribing thread until it completes.
            personalInfoUseCase.saveUnconfirmedEmail(email)
            getPaymentReceiptUseCase.sendReceiptsOnEmailAsync(fines, email).blockingAwait()
        })
    }

    override fun getFines(): List<Fine>? {
        return state.fines
    }

    override fun setFines(fines: List<Fine>?) {
        state.fines = fines
    }

    private fun resolveReceiptFile(): File {
        return try {
            // Any throwable from this block, including a failed download, leads to the fallback
            // below.
            val fine = getFines()?.first() ?: throw IllegalStateException("You have not specified fines")
            fetchDocument(fine, "Штраф") { f, file ->
                getPaymentReceiptUseCase.downloadPaymentOrder(f, file).blockingAwait()
            }
        } catch (saveDocumentException: Throwable) {
            // The payment order is unavailable: refresh the payment details and fall back to the receipt
            val fine = getFines()?.first() ?: throw IllegalStateException("You have not specified fines")
            // The status is read again after fillPaymentDetails. If it becomes OK, any cached
            // receipt is deleted so fetchDocument below downloads a fresh one. FAILED aborts, and
            // other statuses go straight to the download.
            if (fine.getPaymentStatus() != PaymentStatus.OK) {
                updateFinePaymentDetailsUseCase.fillPaymentDetails(fine)
                when (fine.getPaymentStatus()) {
                    PaymentStatus.OK -> {
                        val file = getDocumentFile(fine, "Статус платежа для штрафа")
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    PaymentStatus.FAILED -> throw RuntimeException("Unable to get a payment document. Payment status is ${PaymentStatus.FAILED}")
                    else -> {
                    }
                }
            }

            fetchDocument(getFines()?.first() ?: throw IllegalStateException("You have not specified fines"),
                    "Статус платежа для штрафа") { f, file ->
                getPaymentReceiptUseCase.downloadPaymentReceipt(f, file)
                        .blockingAwait()
            }
        }
    }

    /**
     * The uin fills %s, so uin 123 gives "<template> 123.pdf" inside documentsDir.
     */
    private fun getDocumentFile(fine: Fine, template: String) = File(documentsDir, "$template %s.pdf".format(fine.uin))

    // Downloads into a hidden file first and renames it, so that only complete documents are cached
    private fun fetchDocument(fine: Fine, fileNameTemplate: String, method: (Fine, File) -> Unit): File {
        val file = getDocumentFile(fine, fileNameTemplate)
        // A cached file is returned without downloading again.
        if (file.exists()) {
            return file
        }
        // The download goes into a dot-prefixed sibling, for example ".<template> 123.pdf", which
        // is then renamed to the final name.
        val fileToSave = File(documentsDir, ".${file.name}")
        method(fine, fileToSave)
        fileToSave.renameTo(file)
        return file
    }

    /**
     * A null state leaves everything unchanged. The cast expects the object produced by saveState.
     */
    override fun restoreState(state: State?) {
        state?.also {
            this.state = it as StateImpl
            emailSubject.onNext(Optional(this.state.email))
            validateEmail()
        }
    }

    /**
     * Mutable holder shared by every method, and handed out as-is by saveState.
     */
    class StateImpl : State {
        var email: String? = null
        var fines: List<Fine>? = null
    }
}
