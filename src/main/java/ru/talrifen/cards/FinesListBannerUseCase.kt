/*
 * Empty interface declaring no members or supertypes.
 */
package ru.talrifen.cards

interface FinesListBannerUseCase
