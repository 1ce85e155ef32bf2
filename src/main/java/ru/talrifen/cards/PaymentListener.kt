package ru.talrifen.cards

/**
 * Listener of a payment that PayUseCase holds.
 */
interface PaymentListener
