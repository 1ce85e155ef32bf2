/*
 * Maps an Optional to a driver-license stream from the owner's use case. An empty value triggers a
 * load. A present license is saved first and then followed by observeDriverLicense.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import io.reactivex.functions.Function

class DriverLicenseMapper2<T, R>(val parent: DriverLicenseHost) : Function<Optional<*>, Any> {

    override fun apply(opt: Optional<*>): Any {
        // Throws ClassCastException if the value is not a DriverLicense. Each use-case cast below
        // likewise throws if the owner's use case is not a ModificationDocumentUseCaseImpl.
        val localData = opt.value as DriverLicense?
        return if (localData == null)
                    (parent.owner.useCase as ModificationDocumentUseCaseImpl).loadDriverLicense()
                else
                    (parent.owner.useCase as ModificationDocumentUseCaseImpl).saveDriverLicense(localData).andThen(
                        (parent.owner.useCase as ModificationDocumentUseCaseImpl).observeDriverLicense())
    }
}
