/*
 * Marker interface with no members; it only tags the types that implement it.
 */
package ru.talrifen.cards

interface InsuranceFlowMarker
