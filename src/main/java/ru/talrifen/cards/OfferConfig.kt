/*
 * Declares two offer settings: a GoAbroadConfig and a DeeplinkTarget.
 */
package ru.talrifen.cards

interface OfferConfig {

    fun obtainGoAbroad(): GoAbroadConfig

    fun tDrive(): DeeplinkTarget
}
