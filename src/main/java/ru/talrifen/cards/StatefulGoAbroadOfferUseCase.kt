/*
 * Marks a use case as a StatefulComponent without adding any members.
 */
package ru.talrifen.cards

interface StatefulGoAbroadOfferUseCase : StatefulComponent
