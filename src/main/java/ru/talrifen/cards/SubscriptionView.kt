package ru.talrifen.cards

/**
 * The SMS and e-mail subscription screens.
 */
interface SubscriptionView : BaseSubscriptionView
