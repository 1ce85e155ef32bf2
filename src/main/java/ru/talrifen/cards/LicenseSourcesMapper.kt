/*
 * Builds one Completable that creates or updates a license record for each driver, reusing a saved
 * license with the same series number.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.tisdk.subject.Driver
import io.reactivex.functions.Function

/**
 * Маппер списка сохраненных прав в источники создания/обновления сущности прав для каждого водителя.
 */
class LicenseSourcesMapper(
        private val sourceFactory: OsagoDocumentUseCaseImpl,
        private val drivers: List<Driver>
) : Function<List<DriverLicense>, Completable> {

    override fun apply(localDrivers: List<DriverLicense>): Completable {
        val licenses = localDrivers
        // A driver without a license series number makes checkNotNull throw IllegalStateException
        // from apply itself.
        val observables = drivers
                .map { driver ->
                    val seriesNumber = checkNotNull(driver.driverLicense?.seriesNumber)
                    sourceFactory.modifyDriverLicense(
                            driverLicense = licenses.firstOrNull { it.seriesNumber == seriesNumber },
                            driver = driver,
                            seriesNumber = seriesNumber
                    )
                }
        // Completes once every driver's modification completes; an empty driver list completes at
        // once.
        return Completable.merge(observables)
    }
}
