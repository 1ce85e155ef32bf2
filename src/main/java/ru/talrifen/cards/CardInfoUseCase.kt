/*
 * Second name for CardBrandInteractor; both names refer to the same type.
 */
package ru.talrifen.cards

typealias CardInfoUseCase = CardBrandInteractor
