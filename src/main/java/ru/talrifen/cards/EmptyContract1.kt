package ru.talrifen.cards

/**
 * Only exposes a PreloadingLimits instance, named timeoutProvider, and has no methods.
 */
interface EmptyContract1 {
    val timeoutProvider: PreloadingLimits
}
