/*
 * Combines StatefulComponent with one stream of Documents, which getDocuments returns as a
 * Flowable.
 */
package ru.talrifen.cards

import io.reactivex.Flowable

/**
 * Ties a loadable target to StatefulComponent and gives the documents as they change.
 */
interface GetDocumentsUseCase : StatefulComponent {

    fun getDocuments(): Flowable<Documents>
}
