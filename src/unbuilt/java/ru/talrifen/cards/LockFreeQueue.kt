package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.jvm.JvmField

/**
 * Lock-free queue optimized for single consumer.
 */
class LockFreeQueue<E : Any>(private val capacity: Int, private val singleConsumer: Boolean) {
    /**
     * Capacity must be a power of two so index and mask picks a slot, e.g. capacity 8 gives mask 7
     * and index 13 maps to slot 5.
     */
    private val mask = capacity - 1

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _state: Long = 0L

    private var array = AtomicReferenceArray<Any?>(capacity)

    init {
        // Rejects capacities that are not powers of two or do not fit the 30-bit index.
        check(mask <= MASK_POW2_30)
        check(capacity and mask == 0)
    }

    /**
     * Returns false only for a frozen queue; closing twice still returns true.
     */
    fun close(): Boolean {
        while (true) { // lock-free loop on state
            val state: Long = _state
            if (state and CLOSED_MASK != 0L) return true // ok - already closed
            if (state and FROZEN_BIT != 0L) return false // cannot close - already frozen
            if (STATE_UPDATER.compareAndSet(this, state, state or CLOSED_MASK))
                return true // added CLOSED flag
        }
    }

    val isEmpty: Boolean get() {
        val state = _state
        // Empty when the head and tail indices are equal.
        return (state and HEAD_MASK).toInt() == ((state and MASK_POW2_60) shr 30).toInt()
    }

    /**
     * Freezes this queue and returns its copy with twice the capacity, creating the copy if it does not exist yet.
     */
    fun getNext(): LockFreeQueue<E> {
        while (true) {
            // first: freeze this queue so that no more elements are added to it
            var _state = _state
            // Freezing first stops producers from adding while the copy is taken.
            if (_state and FROZEN_BIT == 0L) {
                val frozenState = _state or FROZEN_BIT
                if (!STATE_UPDATER.compareAndSet(this, _state, frozenState))
                    continue // state was changed from under us, repeat
                _state = frozenState
            }
            while (true) {
                // this will get the current next if it was already set
                this._next.let { next ->
                    if (next != null) return next as LockFreeQueue<E>
                }
                // copy the remaining elements, slots that are not written yet get placeholders
                val newNode = LockFreeQueue<E>(2 * capacity, singleConsumer)
                // Copies head up to tail. Reserved but unwritten slots get a Placeholder with
                // their index, which addLast later replaces.
                var i = (_state and HEAD_MASK).toInt()
                val j = ((_state and MASK_POW2_60) shr 30).toInt()
                while (i and mask != j and mask) {
                    var element: Any? = array[i and mask]
                    if (element == null) element = Placeholder(i)
                    newNode.array[i and newNode.mask] = element
                    i++
                }
                // The copy keeps head and tail but is not frozen; its own mask maps the same
                // indices into the larger array.
                newNode._state = _state.clearBits(FROZEN_BIT)
                // Only one copy is installed; a losing thread loops and returns the installed one.
                NEXT_UPDATER.compareAndSet(this, null, newNode)
            }
        }
    }

    fun removeFirst(): Any? {
        var element: Any? = null
        var i = 0
        var newHead = 0
        retry@ while (true) {
            val _state = this._state
            if (_state and FROZEN_BIT != 0L) return REMOVED_MARKER // frozen -- cannot modify
            i = (_state and HEAD_MASK).toInt() // restrict to 30 bits of index
            val j = ((_state and MASK_POW2_60) shr 30 ).toInt() // max 30 bits 1073741823 max
            if (i and mask == j and mask) return null // empty
            // A reserved slot may still be empty. A single consumer reports empty here, while
            // several consumers retry.
            element = array[i and mask] ?: if (singleConsumer) return null else continue@retry // element not set yet, retry op
            if (element is Placeholder) return null // same story as above
            // Head wraps within 30 bits, e.g. 0x3fffffff plus one gives 0.
            newHead = (i + 1) and MASK_POW2_30
            if (STATE_UPDATER.compareAndSet(this, _state, _state.withHeadIndex(newHead))) { // we are lucky CAS HEAD +=1
                // The slot is cleared after the head moves so addLast can reuse it.
                array[i and mask] = null
                return element // success
            }
            if (singleConsumer) break // the queue was frozen concurrently
        }
        // Finish the removal in the newest unfrozen copy, moving its head and clearing the same
        // slot there.
        var node: LockFreeQueue<E>? = this
        while (true) {

            // now iterate over next queues for closed queue
            val nodeState = node!!._state
            val index = (nodeState and HEAD_MASK).toInt()
            if (CoroutineDebugFlags.assertionsEnabled && index != i) throw AssertionError()
            if (nodeState and FROZEN_BIT != 0L) {
                node = node.getNext()
            } else {
                if (!STATE_UPDATER.compareAndSet(node, nodeState, nodeState.withHeadIndex(newHead)))
                    continue // state was changed from under us, repeat
                node.array[index and node.mask] = null
                node = null
            }
            if (node == null) return element
        }
    }

    fun addLast(element: E): Int {
        while (true) { // lock-free loop on state
            val state = _state
            if (state and (FROZEN_BIT or CLOSED_MASK) != 0L) return state.stateCode() // frozen or closed for add
            val i = (state and HEAD_MASK).toInt()
            val j = ((state and MASK_POW2_60) shr 30).toInt()
            // Full at capacity minus two elements, e.g. capacity 8, head 0, tail 6. This is
            // reported as FROZEN.
            if ((j + 2) and mask == i and mask) return OP_RESULT_FROZEN // full -> copy array
            if (!singleConsumer && array[j and mask] != null) {
                // another producer has not written its element yet
                if (capacity < 1024 || (j - i) and MASK_POW2_30 > capacity shr 1) return OP_RESULT_FROZEN
                continue
            }
            val newTail = (j + 1) and MASK_POW2_30
            if (STATE_UPDATER.compareAndSet(this, state, state.withTailIndex(newTail))) {
                // Tail is reserved by CAS before the write, so a reader can briefly see this slot
                // null.
                array[j and mask] = element
                // Upon successful array[j] write
                var self: LockFreeQueue<E>? = this
                // If a freeze raced with this write, copies may hold a Placeholder for index j.
                // Walk newer copies and replace it until none matches.
                while (true) { // fill the placeholders in frozen copies
                    if (self!!._state and FROZEN_BIT == 0L) break
                    self = self.getNext()
                    val `val` = self.array[j and self.mask]
                    if (`val` is Placeholder && `val`.index == j) {// check placeholder index
                        self.array[j and self.mask] = element
                    } else break
                }
                return OP_RESULT_SUCCESS
            }
        }
    }

    // State: bits 0..29 hold the head index, bits 30..59 the tail index, bit 60 is the frozen flag, bit 61 the closed flag
    private class Placeholder(val index: Int)

    companion object {
        @JvmField
        val REMOVED_MARKER = Symbol("REMOVE_FROZEN")
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_next")
        private val STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(LockFreeQueue::class.java, "_state")

        private const val OP_RESULT_SUCCESS = 0
        private const val OP_RESULT_FROZEN = 1
        private const val OP_RESULT_CLOSED = 2

        private val HEAD_MASK = 0x00000000_3fffffffL // 30 bits
        private val CLOSED_MASK = 0x20000000_00000000L
        private val FROZEN_BIT = 0x10000000_00000000L
        private val MASK_POW2_60 = 0x0fffffff_c0000000L
        private val MASK_POW2_30 = 0x3fffffff

        /**
         * A failed add reports CLOSED if the closed bit is set, otherwise FROZEN.
         */
        private fun Long.stateCode() : Int = if ((this and CLOSED_MASK) != 0L) OP_RESULT_CLOSED else OP_RESULT_FROZEN

        private fun Long.withHeadIndex(index: Int): Long =
                (this and HEAD_MASK.inv()) or index.toLong()

        /**
         * The index must already be within 30 bits, or it would spill into the flag bits.
         */
        private fun Long.withTailIndex(index: Int): Long =
                (this and MASK_POW2_60.inv()) or (index.toLong() shl 30)

        private fun Long.clearBits(operatorMask: Long): Long {
            return this and operatorMask.inv()
        }

    }
}
