package ru.talrifen.cards

/**
 * Marker type with no members of its own; it only ties the fine payment details update to StatefulComponent.
 */
interface StatefulUpdateFinePaymentDetailsUseCase : StatefulComponent
