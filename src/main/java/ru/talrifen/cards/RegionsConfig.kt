/*
 * Config exposing the taxes promo URI as a non-null string.
 */
package ru.talrifen.cards

interface RegionsConfig {

    val taxesPromoUri: String
}
