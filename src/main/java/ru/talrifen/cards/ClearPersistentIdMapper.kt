package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Returns a fresh Documents holding only driverLicenses; every other field takes its default.
 */
object ClearPersistentIdMapper : Function<Documents, Documents> {
    override fun apply(documents: Documents): Documents {
        // New instance that carries over only the driver licenses; the first field takes its default
        return Documents(
            drivers = documents.drivers
        )
    }
}
