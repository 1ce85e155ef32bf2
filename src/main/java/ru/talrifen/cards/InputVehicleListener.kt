package ru.talrifen.cards

/**
 * Receives the result of the licence plate check.
 */
interface InputVehicleListener {

    fun onLicensePlateValid()

    fun onLicensePlateInvalid()

    /**
     * The default bodies are empty, so implementers need only the two plate callbacks.
     */
    fun onVehicleLicenseValid() {}

    fun onVehicleLicenseInvalid() {}
}
