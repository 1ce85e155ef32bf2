package ru.talrifen.cards

typealias FineListEntry = FineUi
