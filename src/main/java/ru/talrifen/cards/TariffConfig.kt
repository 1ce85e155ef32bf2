/*
 * Marker interface with no members, implemented by TariffConfigImpl.
 */
package ru.talrifen.cards

interface TariffConfig
