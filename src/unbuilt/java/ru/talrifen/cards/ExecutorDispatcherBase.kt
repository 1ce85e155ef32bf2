/*
 * Abstract base for dispatchers that are also Closeable, with a polymorphic coroutine-context key.
 */
package ru.talrifen.cards

import java.io.Closeable
import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextKey

/** Диспетчер, использующий [Executor] */
@UseExperimental(ExperimentalStdlibApi::class) // AbstractCoroutineContextKey는 인터페이스에 @Experimental로 마크되었다 호출할때 포함
abstract class ExecutorDispatcherBase : BaseDispatcher(), Closeable {

        /**
         * A lookup by the BaseDispatcher key is narrowed through this lambda, which returns null
         * for elements that are not ExecutorDispatcherBase.
         */
        @ExperimentalStdlibApi
        companion object Key : AbstractCoroutineContextKey<BaseDispatcher, ExecutorDispatcherBase>(
                BaseDispatcher,
                { it as? ExecutorDispatcherBase }
        )
}
