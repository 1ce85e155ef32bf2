/*
 * Marker interface with no members.
 */
package ru.talrifen.cards

interface BaseView
