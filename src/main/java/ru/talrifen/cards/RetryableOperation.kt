package ru.talrifen.cards

/**
 * Empty marker interface; it defines no retry behaviour of its own.
 */
interface RetryableOperation
