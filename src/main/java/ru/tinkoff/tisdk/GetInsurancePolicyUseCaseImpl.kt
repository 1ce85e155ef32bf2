/*
 * Implements the lookup by delegating to RestorationManager. The asynchronous variant wraps the
 * blocking call in RxJava, runs it on the worker scheduler and delivers results on the output
 * scheduler to whichever listener is set when each event fires.
 */
package ru.tinkoff.tisdk

import java.io.IOException
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.Maybe
import io.reactivex.Scheduler

internal open class GetInsurancePolicyUseCaseImpl(private val restorationManager: RestorationManager,
                                                  private val workerScheduler: Scheduler,
                                                  private val outputScheduler: Scheduler): GetInsurancePolicyUseCase {

    override var getInsurancePolicyListener: GetInsurancePolicyUseCase.GetInsurancePolicyListener? = null

    @Throws(IOException::class)
    override fun getInsurancePolicyBlocking(processId: String) = restorationManager.getInsurancePolicy(processId)

    @Throws(IOException::class)
    override fun getInsurancePolicyState(processId: String) = restorationManager.getProcessState(processId)?.let {
        GetInsurancePolicyUseCase.InsurancePolicyState(it.quickQuoteData, it.fullQuoteData, it.rate)
    }

    override fun getInsurancePolicy(processId: String) {
        // A missing policy completes without a value and is reported as not found
        Maybe.fromCallable { getInsurancePolicyBlocking(processId) }
            .observeOn(outputScheduler)
            .subscribeOn(workerScheduler)
            .doOnSubscribe(Consumer<Disposable> { getInsurancePolicyListener?.onStart() })
            .subscribe(
                Consumer { policy -> getInsurancePolicyListener?.onSuccess(policy!!) },
                Consumer { error -> getInsurancePolicyListener?.onFailure(error) },
                Action { getInsurancePolicyListener?.onFailure(GetInsurancePolicyUseCase.InsurancePolicyNotFoundException()) }
            )
    }
}
