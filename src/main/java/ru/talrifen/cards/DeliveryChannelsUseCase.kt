package ru.talrifen.cards

/**
 * Adds no members.
 */
interface DeliveryChannelsUseCase : StatefulComponent
