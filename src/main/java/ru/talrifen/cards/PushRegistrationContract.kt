/*
 * Marker contract for push registration; it declares no members.
 */
package ru.talrifen.cards

interface PushRegistrationContract
