package ru.talrifen.cards

interface FineStatusUpdaterBase
