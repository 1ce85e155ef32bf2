package ru.talrifen.cards

interface TimeService
