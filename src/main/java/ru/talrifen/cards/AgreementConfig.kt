/*
 * Marker type for agreement configuration; it declares no members.
 */
package ru.talrifen.cards

interface AgreementConfig
