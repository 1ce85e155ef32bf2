/*
 * Typed numeric config values; each name states its unit, days or seconds, where it has one.
 */
package ru.talrifen.cards

interface BankConfig {

    val photoCacheObsoleteTimeDays: Int

    val periodOfGibddApiRequestsSilenceSeconds: Long

    val maxTinkoffApiRequestsPerPreloading: Int

    val gibddApiMaxRequestsPerHour: Int
}
