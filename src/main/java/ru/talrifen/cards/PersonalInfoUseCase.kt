package ru.talrifen.cards

/**
 * Personal info component that keeps state.
 */
interface PersonalInfoUseCase: StatefulComponent
