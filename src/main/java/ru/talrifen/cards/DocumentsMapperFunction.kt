/*
 * An RxJava Function maps Documents to a DocumentsSummary by passing each vehicle and driver
 * through the presenter's documentModelTransformer, with vehicles getting an extra true argument.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.DocumentsPresenter
import io.reactivex.functions.Function

class DocumentsMapperFunction<T, R>(private val presenter: DocumentsPresenter) : Function<Documents, DocumentsSummary> {
    override fun apply(documents: Documents): DocumentsSummary {
        return DocumentsSummary(documents.vehicles.map { presenter.documentModelTransformer.toVehicleModel(it, true) },
                    documents.drivers.map { presenter.documentModelTransformer.toDriverModel(it) })
    }
}
