package ru.talrifen.cards

/**
 * Marker contract for fine details; adds nothing beyond BaseContract.
 */
interface FineDetailsContract : BaseContract
