package ru.talrifen.cards

interface CardsUseCase
