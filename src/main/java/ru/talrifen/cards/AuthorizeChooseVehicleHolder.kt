/*
 * Takes an AuthorizeChooseVehicleUseCase at construction without storing it or defining members.
 */
package ru.talrifen.cards

class AuthorizeChooseVehicleHolder(
  authorizeChooseVehicleUseCase: AuthorizeChooseVehicleUseCase,
)
