package ru.talrifen.cards

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import okhttp3.Call
import okhttp3.ResponseBody

/**
 *
 * This is a basic [AdaptedMethod] for HTTP requests, which
 * uses a [CallAdapter] to adapt a [AdapterCall]
 * to the desired [ReturnT] and uses a [ResponseConverter] to convert the
 * [ResponseBody] to a [ResponseT] value.
 */
abstract class HttpCallMethod<ResponseT, ReturnT>(
    val requestFactory: RequestFactory,
    val callFactory: Call.Factory,
    val responseConverter: ResponseConverter<ResponseBody, ResponseT>
) : AdaptedMethod<ReturnT>() {

    /**
     * Every invocation builds a fresh HttpRequestBuilder from the same factories, so no call
     * object is shared between invocations.
     */
    final override fun invoke(args: Array<Any>): ReturnT =
        adapt(HttpRequestBuilder(requestFactory, args, callFactory, responseConverter), args)

    abstract fun adapt(call: AdapterCall<ResponseT>, args: Array<Any>): ReturnT

    class PlainCallMethod<ResponseT, ReturnT>(
        requestFactory: RequestFactory,
        callFactory: Call.Factory,
        responseConverter: ResponseConverter<ResponseBody, ResponseT>,
        val callAdapter: CallAdapter<ResponseT, ReturnT>
    ) : HttpCallMethod<ResponseT, ReturnT>(
        requestFactory,
        callFactory,
        responseConverter
    ) {
        override fun adapt(call: AdapterCall<ResponseT>, args: Array<Any>): ReturnT =
            callAdapter.adapt(call)
    }

    /**
     * Adapts an [AdapterCall] with a response type of [ResponseT] and suspends the
     * calling coroutine until the response body arrives.
     */
    class SuspendBodyMethod<ResponseT>(
        requestFactory: RequestFactory,
        callFactory: Call.Factory,
        responseConverter: ResponseConverter<ResponseBody, ResponseT>,
        val callAdapter: CallAdapter<ResponseT, AdapterCall<ResponseT>>,
        val isNullable: Boolean
    ) : HttpCallMethod<ResponseT, Any?>(requestFactory, callFactory, responseConverter) {

        override fun adapt(call: AdapterCall<ResponseT>, args: Array<Any>): Any? {
            // The adapted call shadows the parameter; from here on only the adapted one is
            // enqueued and cancelled.
            val call = callAdapter.adapt(call)
            // The continuation of the suspending caller is passed as the last argument.
            @Suppress("UNCHECKED_CAST")
            val continuation = args[args.size - 1] as Continuation<Any?>

            // Any exception thrown while setting up or enqueueing is rethrown through the
            // continuation rather than directly from this frame.
            try {
                val result: Any?
                if (isNullable) {
                    // Both branches are identical apart from the callback, so the nullable flag
                    // only selects how an absent body is handled.
                    val cancellable = CallContinuation<Any?>(continuation.intercepted(), 1)
                    // Cancelling the coroutine cancels the underlying HTTP call, so an abandoned
                    // request does not keep running.
                    cancellable.invokeOnCancellation { call.cancel() }
                    call.enqueue(NullableBodyCallback(cancellable))
                    result = cancellable.getResult()
                } else {
                    val cancellable = CallContinuation<Any?>(continuation.intercepted(), 1)
                    cancellable.invokeOnCancellation { call.cancel() }
                    call.enqueue(BodyCallback(cancellable))
                    result = cancellable.getResult()
                }
                return result
            } catch (e: Exception) {
                // This value is returned to the caller as the suspending result, the same way
                // getResult is in the try block.
                return Util.suspendAndThrow(e, continuation)
            }
        }
    }

    /**
     * Adapts an [AdapterCall] with a response type of [ResponseT] and suspends the
     * calling coroutine until the whole response arrives.
     */
    class SuspendResponseMethod<ResponseT>(
        requestFactory: RequestFactory,
        callFactory: Call.Factory,
        responseConverter: ResponseConverter<ResponseBody, ResponseT>,
        val callAdapter: CallAdapter<ResponseT, AdapterCall<ResponseT>>
    ) : HttpCallMethod<ResponseT, Any?>(requestFactory, callFactory, responseConverter) {

        override fun adapt(call: AdapterCall<ResponseT>, args: Array<Any>): Any? {
            val call = callAdapter.adapt(call)
            // The continuation of the suspending caller is passed as the last argument.
            @Suppress("UNCHECKED_CAST")
            val continuation = args[args.size - 1] as Continuation<Any?>

            try {
                // The continuation is intercepted so that it resumes on the caller's dispatcher.
                val cancellable = CallContinuation<Any?>(continuation.intercepted(), 1)
                cancellable.invokeOnCancellation { call.cancel() }
                call.enqueue(ResponseCallback(cancellable))
                // The whole response is delivered, not only its body, so absent bodies need no
                // special branch here.
                return cancellable.getResult()
            } catch (e: Exception) {
                return Util.suspendAndThrow(e, continuation)
            }
        }
    }
}
