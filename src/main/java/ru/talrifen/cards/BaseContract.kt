package ru.talrifen.cards

interface BaseContract
