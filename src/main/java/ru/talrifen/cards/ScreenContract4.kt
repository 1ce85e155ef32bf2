package ru.talrifen.cards

/**
 * Declares no members of its own beyond BaseContract.
 */
interface ScreenContract4 : BaseContract
