/*
 * Marker interface with no members, implemented by SupportConfigImpl.
 */
package ru.talrifen.cards

interface SupportConfig
