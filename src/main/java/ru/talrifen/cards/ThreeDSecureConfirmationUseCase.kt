package ru.talrifen.cards

/**
 * Declares no members; everything comes from ScreenContract3.
 */
interface ThreeDSecureConfirmationUseCase : ScreenContract3
