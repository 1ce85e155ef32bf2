/*
 * invoke and b share one path. b takes a cause from continuation.a(g), then tries to place it on
 * continuation.h when continuation.f is 0. Otherwise it passes the cause to continuation.a and
 * calls continuation.d.
 */
package ru.talrifen.cards

class ChildContinuation(
  child: dx1,
  @JvmField val continuation: pv1<*>
) : ex1<dx1>(child) {

  override fun invoke(cause: Throwable?) {
    b(cause)
  }

  override fun b(cause: Throwable?) {
    val cancellationCause = continuation.a(g)
    var handled = false
    if (continuation.f == 0) {
      // a dispatched continuation that is being reused takes the cause instead of a direct cancel
      val dispatched = continuation.h as? mw1
      if (dispatched != null) {
        // The marker nw1.b is swapped for the cause, and an existing Throwable is left as is; both
        // count as handled. Any other state is cleared to null and goes the normal route. A failed
        // swap retries.
        while (true) {
          val state = dispatched._reusableCancellableContinuation
          if (state == nw1.b) {
            if (!mw1.l.compareAndSet(dispatched, nw1.b, cancellationCause)) continue
          } else if (state !is Throwable) {
            if (mw1.l.compareAndSet(dispatched, state, null)) break
            continue
          }
          handled = true
          break
        }
      }
    }
    if (!handled) {
      continuation.a(cancellationCause)
      continuation.d()
    }
  }

  override fun toString(): String = "ChildContinuation[$continuation]"
}
