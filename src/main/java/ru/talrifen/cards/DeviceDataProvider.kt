package ru.talrifen.cards

/**
 * Another name for KeyProvider; both names denote one type.
 */
typealias DeviceDataProvider = KeyProvider
