package ru.talrifen.cards

interface FinePaymentInteractor
