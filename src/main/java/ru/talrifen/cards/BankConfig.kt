package ru.talrifen.cards

interface BankConfig {

    val photoCacheObsoleteTimeDays: Int
}
