/*
 * Push channel use case whose state can be saved and restored, reporting to a View through start,
 * success, code-entry and error callbacks.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface PushChannelUseCase : StatefulComponent {

    override fun getState(): State

    override fun setState(state: State?)
    interface View {

        fun onStart()

        fun onSuccess()

        fun onFinishInputCodeForEnablePush()

        fun onError(error: Throwable)
    }

    interface Listener : View {

        /**
         * Default no-op, so a Listener needs to handle only start, success and error.
         */
        override fun onFinishInputCodeForEnablePush() {
        }
    }
}
