package ru.talrifen.cards

/**
 * Receives the geolocation value that a push carries.
 */
interface GeolocationListener {

    /**
     * The location is passed as a plain String, not parsed coordinates.
     */
    fun onLocation(location: String)
}
