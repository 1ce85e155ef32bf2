package ru.talrifen.cards

/**
 * Holds the event loop bound to the current thread; one is created on first access.
 */
object EventLoopHolder {

    private val eventLoop: ThreadLocal<EventLoop?> = ThreadLocal()

    /**
     * Never returns null in practice: the first call on a thread creates a loop bound to that
     * thread and stores it.
     */
    fun currentEventLoop(): EventLoop? {
        var eventLoop1 = eventLoop.get()
        // return the associated event loop or create a new one
        if (eventLoop1 == null) {
            eventLoop1 = ThreadEventLoop(Thread.currentThread())
            eventLoop.set(eventLoop1)
        }
        return eventLoop1
    }

    fun resetEventLoop() {
        // After a reset, the next currentEventLoop call on this thread creates a fresh loop.
        eventLoop.set(null)
    }

    fun setEventLoop(loop: EventLoop?) {
        eventLoop.set(loop)
    }
}
