package ru.talrifen.cards

/**
 * Adds no members.
 */
interface BuyInsurancePresenter : StatefulComponent
