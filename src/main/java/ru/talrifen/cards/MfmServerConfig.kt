/*
 * Read-only string settings: server id, server URL, provider UID and sender id.
 */
package ru.talrifen.cards

interface MfmServerConfig {
  val mfmServerId: String

  val mfmServerUrl: String

  val providerUid: String

  val senderId: String
}
