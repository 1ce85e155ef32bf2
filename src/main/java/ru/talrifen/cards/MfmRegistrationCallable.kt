/*
 * A Callable that, on each call, passes the delegate's context and the enabled flag fixed at
 * construction to ChannelSwitch.setEnabled.
 */
package ru.talrifen.cards

import java.io.IOException
import java.util.concurrent.Callable

import org.json.JSONException

import ru.tinkoff.core.mfm.support.ImmediateMfmRegistrationDelegate

internal class MfmRegistrationCallable(private val delegate: ImmediateMfmRegistrationDelegate,
                                              private val enabled: Boolean) : Callable<kotlin.Unit> {

    @Throws(IOException::class, JSONException::class)
    override fun call() {
        ChannelSwitch.setEnabled(delegate.context, enabled)
    }
}
