package ru.talrifen.cards

import java.util.concurrent.Callable

/**
 * The type parameter V is never used; call returns whatever provider.replaceAllVehicleDataInTransaction() gives, typed as Any?.
 */
class ProviderCallable<V>(
    private val provider: DocumentDao
) : Callable<Any?> {
    override fun call(): Any? {
        return provider.replaceAllVehicleDataInTransaction()
    }
}
