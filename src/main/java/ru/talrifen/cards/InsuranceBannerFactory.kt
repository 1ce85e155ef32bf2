/*
 * An interface that declares no members, so any class may implement it.
 */
package ru.talrifen.cards

interface InsuranceBannerFactory
