/*
 * Contract for loading violation photos for a fine: it keeps a savable State, the chosen photo and
 * the fine, checks a typed license plate both on demand and as a validation stream, and reports
 * photo loading states as a stream.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.violationphoto.photo.Photo

interface LoadPhotosUseCase {

    val enteredLicensePlate: String?

    val enteredLicensePlateValidationSubject: Observable<Validation>

    fun getState(): State

    fun selectPhoto(photo: Photo?)

    fun updateFine(fine: Fine)

    fun getPhotoLoadings(): Observable<LoadPhotoState>

    fun isLicensePlateValid(): Boolean

    fun setState(state: State?)

    fun enterLicensePlate(licensePlate: String)

    fun loadPhotos(isPhotoForFine: Boolean)
}
