/*
 * Exposes two lists of card BIN strings, for MasterCard and Visa.
 */
package ru.talrifen.cards

interface PaymentConfig {

    val masterCardBin: List<String>

    val visaBin: List<String>
}
