/*
 * Exposes two read-only string settings: a sender id and a server id.
 */
package ru.talrifen.cards

interface MfmConfig {

    val senderId: String

    val mfmServerId: String
}
