/*
 * Two string getters; ConfigServiceImpl passes its instance on to BannersConfigRepository.
 */
package ru.talrifen.cards

/**
 * Supplies a single string key on request.
 */
interface DeviceDataProvider {
    fun getKey(): String

    fun getDeviceId(): String
}
