package ru.talrifen.cards

/**
 * Listener of an automatic payment that PayUseCaseImpl holds while the pay screen is attached.
 */
interface AutoPaymentListener
