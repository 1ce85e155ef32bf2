/*
 * Wraps a Job and runs the handler at most once, however many times or threads report cancellation
 * through onCancel or invoke.
 */
package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class InvokeOnCancelling(
  job: Job,
  private val handler: (Throwable) -> Unit
) : DelegatingPresenterBase<Job>(job) {

  companion object {
    private val INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
  }

  /**
   * AtomicIntegerFieldUpdater requires this field to be a volatile Int.
   */
  @Volatile
  private var _invoked = 0

  override fun onCancel(cause: Throwable) {
    // The compare-and-set from 0 to 1 lets only the first caller through; every later call sees 1
    // and returns.
    if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
      handler.invoke(cause)
    }
  }

  override fun invoke(cause: Throwable) =
    onCancel(cause)

  override fun toString(): String =
    TextUtils2.newBuilder("InvokeOnCancelling[")
      .append(InvokeOnCancelling::class.java.simpleName)
      .append('@')
      .append(identityHashHex(this))
      .append(']')
      .toString()
}
