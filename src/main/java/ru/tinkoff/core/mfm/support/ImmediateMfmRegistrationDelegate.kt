/*
 * Implements ChannelSwitch by running MfmRegistrationCallable at once on the io scheduler.
 * RetryOnErrorMapper drives the retries, and the final error is only logged. Each delegate has at
 * most one registration in flight, because every setEnabled call disposes the previous
 * subscription before starting a new one.
 */
package ru.tinkoff.core.mfm.support

import android.content.Context
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.ChannelSwitch
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MfmRegistrationCallable
import ru.talrifen.cards.RetryOnErrorMapper

class ImmediateMfmRegistrationDelegate(
    val context: Context
) : ChannelSwitch() {

    private var subscription: Disposable? = null

    override fun setEnabled(enabled: Boolean) {
        // Disposing first cancels an earlier call that is still retrying, so the state requested
        // last wins.
        subscription?.dispose()

        subscription = Completable.fromCallable(MfmRegistrationCallable(this, enabled))
            .retryWhen(
                RetryOnErrorMapper(
                    3,
                    2,
                    Schedulers.io()
                )
            )
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Logger.error(ImmediateMfmRegistrationDelegate::class.java.name,
                        "Failed to register on mfm", it)
                }
            )
    }
}
