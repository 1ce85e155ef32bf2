/*
 * Rx consumer that logs the received throwable under the owner's simple class name.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

internal class PhoneAuthErrorConsumer<T>(private val owner: ChannelsPresenter) : Consumer<T> {

    override fun accept(t: T) {
        Logger.log(owner::class.java.simpleName, "Error get phone auth", t as Throwable?)
    }
}
