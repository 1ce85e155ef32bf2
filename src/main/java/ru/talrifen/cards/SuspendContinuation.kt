/*
 * Continuation subtype that adds no members; like Continuation, it is contravariant in T.
 */
package ru.talrifen.cards

import kotlin.coroutines.Continuation

interface SuspendContinuation<in T> : Continuation<T>
