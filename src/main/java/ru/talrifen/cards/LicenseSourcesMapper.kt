package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.FullDriverLicense
import io.reactivex.functions.Function

/**
 * Маппер списка сохраненных прав в источники создания/обновления сущности прав для каждого водителя.
 */
class LicenseSourcesMapper(
        private val sourceFactory: OsagoDocumentUseCaseImpl,
        private val drivers: List<Driver>
) : Function<List<DriverLicense>, Completable> {

    override fun apply(localDrivers: List<DriverLicense>): Completable {
        // Unchecked cast: the input must be a List<DriverLicense>, or a ClassCastException
        // follows.
        val licenses = localDrivers as List<DriverLicense>
        val observables = drivers
                .map { driver ->
                    val seriesNumber = checkNotNull((driver.driverLicense as FullDriverLicense?)?.seriesNumber)
                    // If no saved license has the same series number, null is passed on, and the
                    // first match wins when there are duplicates.
                    sourceFactory.modifyDriverLicense(
                            driverLicense = licenses.firstOrNull { it.seriesNumber == seriesNumber },
                            driver = driver,
                            seriesNumber = seriesNumber
                    )
                }
        // Runs all per-driver sources together; the first error ends the merged result.
        return Completable.merge(observables)
    }
}
