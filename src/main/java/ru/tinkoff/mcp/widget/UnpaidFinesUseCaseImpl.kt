/*
 * Keeps the latest FinesState for the widget in a BehaviorSubject, so a late subscriber gets the
 * last state right away. attachIfNeed subscribes to the documents stream. Each documents emission
 * cancels the previous fines search and starts a new one. Found fines are filtered to unpaid ones
 * and mapped to a state on the computation scheduler. Errors are logged at WARN level and end the
 * stream they came from.
 */
package ru.tinkoff.mcp.widget

import android.util.Log
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.FinesState
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.Documents
import ru.talrifen.cards.ErrorLogger
import ru.talrifen.cards.FineListHeader
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.NoOpConsumer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.UnpaidFinesUseCase
import ru.tinkoff.mcp.domain.fine.Fine

internal class UnpaidFinesUseCaseImpl(private val getDocumentsUseCase: GetDocumentsUseCase, private val searchFinesUseCase: FineListHeader) : UnpaidFinesUseCase {

	private val stateSubject = BehaviorSubject.create<FinesState>()
	private var subscription: Disposable? = null

	/**
	 * Set on the first attachIfNeed call, so later calls do nothing.
	 */
	@Volatile private var attached = false

	override val state: Observable<FinesState> = stateSubject

	fun attachIfNeed() {
		if (!attached) {
			attached = true
			getDocumentsUseCase.getDocuments()
					.doOnNext { documents ->
						if (subscription != null && !subscription!!.isDisposed) {
							// Disposing the old search keeps results for an older document set
							// from arriving after the newer one.
							subscription!!.dispose()
						}
						subscription = (searchFinesUseCase as SearchFinesUseCase).findFinesByDocuments(documents)
								.observeOn(Schedulers.computation())
								.map { fines -> buildState(documents, filterUnpaid(fines)) }
								.subscribe({ state -> stateSubject.onNext(state) }, { throwable -> ErrorLogger.log(Log.WARN, javaClass.simpleName, throwable.message) })
					}.subscribe(NoOpConsumer.instance as Consumer<in Documents>, Consumer<Throwable> { throwable -> ErrorLogger.log(Log.WARN, javaClass.simpleName, throwable.message) })
		}
	}

	/**
	 * The order of the branches matters. With no documents the state is Initial even if fines were
	 * given. With documents and fines [paid] filtered down to [], it is Loading. Only a non-empty
	 * list gives HasFines.
	 */
	internal fun buildState(documents: Documents, fines: List<Fine>): FinesState =
			when {
				documents.hasNoDocuments() -> FinesState.Initial
				fines.isEmpty() -> FinesState.Loading
				else            -> FinesState.HasFines(documents, fines)
			}

	internal fun filterUnpaid(fines: List<Fine>): List<Fine> = fines.filter { !it.isPaid }
}
