/*
 * Marker interface with no members; implementers share only the type.
 */
package ru.talrifen.cards

interface Base64Codec2
