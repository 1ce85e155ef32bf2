/*
 * Decides whether the fines list should show insurance banners for a vehicle and records which
 * banners were already shown. A shown banner is stored as a string key `ins_<series
 * number>_<banner id>`, and the time-to-buy banner key also carries `=<date>`. Lookups match on
 * the key prefix without the date, so a stored key whose date differs from the current one lets
 * the banner appear again. `saveShownBanner` must use the same key form as
 * `getTimeToBuyOsagoBanner`, or the banner would never be seen as shown. `removeUnnecessaryIds`
 * runs a cleanup task over all vehicle assets on the IO scheduler.
 */
package ru.tinkoff.mcp.insurance

import java.io.IOException

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.PolicyExpirationUseCase
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineListView
import ru.talrifen.cards.FinesListBanner
import ru.talrifen.cards.FinesListInsuranceBanner
import ru.talrifen.cards.FinesListInsuranceBannerUseCase
import ru.talrifen.cards.InsuranceBannerCleanupTask
import ru.talrifen.cards.CheckInsuranceReminderProlongationUseCase
import ru.talrifen.cards.PaymentEventListener
import ru.talrifen.cards.InsuranceBannerRepository
import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase

class FinesListInsuranceBannerUseCaseImpl(
    private val getInsurancePolicyUseCase: GetInsurancePolicyUseCase,
    private val checkInsuranceReminderProlongationUseCase: CheckInsuranceReminderProlongationUseCase,
    private val checkInsurancePolicyProlongationUseCase: PolicyExpirationUseCase,
    private val configRepository: ConfigRepository,
    private val insuranceBannerRepository: InsuranceBannerRepository,
    private val getCachedInsurancesPricesUseCase: FineListView,
    internal val finesListBannerRepository: PaymentEventListener,
    private val documentRepository: DocumentRepository,
    private val errorReporter: ErrorReporter,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), FinesListInsuranceBannerUseCase {

    override fun saveShownBanner(finesListInsuranceBanner: FinesListInsuranceBanner) {
        // Only the `TimeToBuyOsago` banner is saved with a date suffix; every other id is saved as
        // the bare prefix key.
        val paramGenerator = when (finesListInsuranceBanner.id) {
            "TimeToBuyOsago" -> additionalParamGenerator
            else -> null
        }
        val shownBanner = bannerKey(finesListInsuranceBanner, paramGenerator)
        finesListBannerRepository.addShownBannerId(shownBanner)
    }

    @Throws(IOException::class)
    override fun getTimeToBuyOsagoBanner(vehicleAsset: VehicleAsset): FinesListBanner? {
        // The cast throws `ClassCastException` if `configRepository` is any other implementation.
        val featureConfig = (configRepository as ConfigRepositoryImpl).featuresConfig

        if (!featureConfig.finesListTimeToBuyOsagoBannerEnabled) {
            return null
        }

        val insurance = AppUtils.getInsurancePolicy(getInsurancePolicyUseCase, vehicleAsset)

        val isTimeToProlongateInsurancePolicy =
            insurance != null && checkInsurancePolicyProlongationUseCase.isPolicyExpiringSoon(insurance)

        val insuranceReminder = vehicleAsset.insuranceReminder
        val isTimeToProlongateAsset =
            insuranceReminder != null && checkInsuranceReminderProlongationUseCase.isReminderDueSoon(
                insuranceReminder
            )

        // `&&` binds tighter than `||`. The check passes when an existing policy is expiring soon,
        // or when there is no policy and the reminder is due soon.
        val shouldCheckBannerIfShowed =
            isTimeToProlongateInsurancePolicy || insurance == null && isTimeToProlongateAsset

        if (shouldCheckBannerIfShowed) {
            var cachedInsurancesInfo = getCachedInsurancesPricesUseCase.getValidPrices(vehicleAsset)
            // Prices are fetched only when nothing valid is cached and a quick quote exists; any
            // failure is swallowed, and the banner is then built with null prices.
            if (cachedInsurancesInfo == null && getCachedInsurancesPricesUseCase.hasQuickQuote(vehicleAsset)) {
                try {
                    getCachedInsurancesPricesUseCase.cachePrices(vehicleAsset, forceUpdate = false)
                    cachedInsurancesInfo = getCachedInsurancesPricesUseCase.getValidPrices(vehicleAsset)
                } catch (ignore: Throwable) {
                }
            }
            val insurancePrices = cachedInsurancesInfo?.prices
            val banner = insuranceBannerRepository.createTimeToBuyOsagoBanner(
                vehicleAsset,
                insurance,
                insurancePrices
            )
            val shownBanner = findShownBannerKey(banner)
            // Example: the stored key is `ins_A1_TimeToBuyOsago=100` and the current end date
            // gives `=200`. The prefix matches but the full key differs, so the stale key is
            // removed and the banner is returned.
            val bannerShowedEarlier = shownBanner == bannerKey(banner, additionalParamGenerator)
            if (!bannerShowedEarlier) {
                if (shownBanner != null) {
                    finesListBannerRepository.removeShownBannerIds(listOf(shownBanner))
                }
                return banner
            }
        }

        return null
    }

    override fun getSetUpInsuranceReminderBanner(vehicleAsset: VehicleAsset): FinesListBanner? {
        val insurance = AppUtils.getInsurancePolicy(getInsurancePolicyUseCase, vehicleAsset)

        val featureConfig = (configRepository as ConfigRepositoryImpl).featuresConfig
        if (!featureConfig.finesListSetUpInsuranceReminderBannerEnabled) {
            return null
        }

        // This banner is offered only when there is neither a policy nor a reminder, and only
        // until any key with its prefix has been saved.
        if (insurance == null && vehicleAsset.insuranceReminder == null) {
            val banner = insuranceBannerRepository.createInsuranceReminderBanner(vehicleAsset)
            val shownBanner = findShownBannerKey(banner)
            if (shownBanner == null) {
                return banner
            }
        }
        return null
    }

    override fun removeUnnecessaryIds() {
        // `firstOrError` fails if the assets stream completes empty; that error, like any error
        // from the cleanup task, is reported through `errorReporter`.
        val task = documentRepository.getVehicleAssets().firstOrError()
            .flatMapCompletable { vehicleAssets ->
                Completable.fromCallable(InsuranceBannerCleanupTask(this, vehicleAssets))
            }
            .subscribeOn(Schedulers.io())

        AppUtils.subscribeWithErrorHandler(task) {
            errorReporter.report(IllegalStateException("Error remove banners id for insurance", it))
        }
    }

    // Key format: ins_<series number>_<banner id>, followed by "=<param>" when a generator is given
    private fun bannerKey(
        banner: FinesListInsuranceBanner,
        additionalParamGenerator: ((FinesListInsuranceBanner) -> String)?,
    ): String {
        // A null generator gives an empty suffix, which yields the prefix key used by
        // `findShownBannerKey`.
        val additionalParam = additionalParamGenerator
            ?.invoke(banner)
            ?.let { "=$it" }
            .orEmpty()
        return "${assetKey(banner.vehicleAsset)}_${banner.id}$additionalParam"
    }

    private fun findShownBannerKey(banner: FinesListInsuranceBanner): String? {
        // This returns the first saved key starting with this banner's bare key, whatever its date
        // suffix is.
        return finesListBannerRepository.getShownBannerIds().find { it.startsWith(bannerKey(banner, null)) }
    }

    internal fun assetKey(asset: VehicleAsset): String {
        return buildString {
            append("ins_")
            append(asset.vehicleLicense.seriesNumber)
        }
    }

    /**
     * The policy end date is preferred over the reminder date in milliseconds. If both are null,
     * the suffix is the literal string `null`.
     */
    private val additionalParamGenerator: ((FinesListInsuranceBanner) -> String) = { banner ->
        val insurance = banner.insurancePolicy

        (insurance?.endDate ?: banner.vehicleAsset.insuranceReminder?.date?.milliseconds)
            .toString()
    }
}
