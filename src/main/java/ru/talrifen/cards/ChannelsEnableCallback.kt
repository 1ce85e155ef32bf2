/*
 * Declares no members, so implementing it adds only a type.
 */
package ru.talrifen.cards

interface ChannelsEnableCallback
