package ru.talrifen.cards

interface EmptyContract1
