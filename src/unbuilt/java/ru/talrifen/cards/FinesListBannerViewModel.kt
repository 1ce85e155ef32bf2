/*
 * Picks at most one banner for the fines list and publishes it as an Optional through a behavior
 * subject. Documents must be pushed before loadBanner runs, since it reads the latest documents
 * with a non-null assertion. Loading tries an insurance banner for a lone vehicle without
 * licenses, then remote-config promo banners, then a fallback insurance banner. Once a banner is
 * emitted, later loads do nothing. Dismiss and clear both emit empty and differ only in how they
 * treat the insurance banner.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FinesListBannerViewModel(
    private val finesListBannerRepository: FinesListBannerRepository,
    private val configRepository: ConfigRepository,
    private val finesListInsuranceBannerUseCase: FinesListInsuranceBannerUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), FinesListBannerUseCase {

    private var bannerShown: Boolean = false
    /**
     * The empty default lets dismiss and clear read a value before any load. Writes go through the
     * serialized wrapper, while reads of the current value use this raw subject.
     */
    private val fineListBannerValue = BehaviorSubject.createDefault<Optional<FinesListBanner>>(Optional.empty())
    private val fineListBannerSubject = fineListBannerValue.toSerialized()
    /**
     * This subject has no default, so loadBanner throws until pushDocuments has been subscribed
     * to.
     */
    private val documentsValue = BehaviorSubject.create<Documents>()
    private val documentsSubject = documentsValue.toSerialized()

    /**
     * fromCallable is lazy: the documents are pushed only when the Completable is subscribed.
     */
    fun pushDocuments(documents: Documents): Completable = Completable.fromCallable { documentsSubject.onNext(documents) }

    fun observeBanner(): Observable<Optional<FinesListBanner>> = fineListBannerSubject.subscribeOn(threadScheduler)

    /**
     * Действие закрытия баннера.
     */
    fun dismissBanner(): Completable =
        Completable.fromAction {
            // The outer assertion cannot fail because of the empty default; the inner value is
            // null when no banner is shown.
            val previousBanner = fineListBannerValue.value!!.value
            if (previousBanner != null) {
                // An insurance banner is dismissed through its own use case; any other banner's id
                // is recorded as shown, so later promo selection skips it.
                when (previousBanner) {
                    is FinesListInsuranceBanner ->
                        finesListInsuranceBannerUseCase.dismiss(previousBanner)
                    else ->
                        finesListBannerRepository.addShownBannerId(previousBanner.id)
                }
            }
            fineListBannerSubject.onNext(Optional.empty())
        }

    /**
     * Действие удаления баннера.
     * В этом случае страховой баннер очищается без закрытия.
     */
    fun clearBanner(): Completable =
        Completable.fromAction {
            // Unlike dismissBanner, an insurance banner is neither dismissed nor recorded here; it
            // is only hidden.
            val previousBanner = fineListBannerValue.value!!.value
            if (previousBanner != null
                    // Для страхового баннера не добавляем ид в общий список.
                    && previousBanner !is FinesListInsuranceBanner) {
                finesListBannerRepository.addShownBannerId(previousBanner.id)
            }
            fineListBannerSubject.onNext(Optional.empty())
        }

    fun loadBanner(promoEnabled: Boolean): Completable =
        Completable.fromAction {
            // The flag is set only after a non-null banner is emitted, so an empty result lets a
            // later call try again. Dismiss and clear do not reset it.
            if (bannerShown) {
                return@fromAction // only show first banner
            }
            // show first banner, that hasn't been shown yet
            val shownBannerIds = finesListBannerRepository.getShownBannerIds()

            // Единственный авто без водительских удостоверений -> страховой баннер
            val documents = documentsValue.value!!

            // For example, one vehicle and no licenses yields that vehicle; two vehicles or any
            // license yields null and skips both insurance lookups.
            val vehicleAsset: VehicleAsset? =
                if (documents.vehicleAssets.size == 1
                    && documents.driverLicenses.isEmpty()
                ) {
                    documents.vehicleAssets.firstOrNull()
                } else {
                    null
                }

            var banner: FinesListBanner? =
                vehicleAsset?.let { finesListInsuranceBannerUseCase.findBanner(it) }

            // Promo banners are read only when no insurance banner was found and promos are
            // enabled.
            if (banner == null && promoEnabled) {
                val parser = (configRepository as ConfigRepositoryImpl).let {
                    BannerConfigParser(it.remoteConfig, it.gson(), it.defaults())
                }
                // After sorting with BannerComparator, the first banner whose id is not in the
                // shown list wins.
                banner = parser.readMapList { parser.bannersJson() }
                    .mapNotNull { map ->
                        try {
                            // A missing or wrongly typed field throws inside the try. The entry is
                            // then reported and dropped by mapNotNull, so one bad entry does not
                            // stop the others.
                            val id = map["id"] as String
                            val title = map["title"] as String
                            val subtitle = map["subtitle"] as String
                            @Suppress("UNCHECKED_CAST")
                            val gradient = parser.parseGradient(map["gradient"] as Map<String, Any>)
                            val rightImageUrl = parser.getImageUrl(map, "rightImage", true)
                            val rightImage = if (rightImageUrl != null) {
                                FinesListBanner.Image.Url(rightImageUrl)
                            } else {
                                FinesListBanner.Image.None
                            }
                            // The icon is required, and a null URL throws here. The right image is
                            // optional and falls back to None.
                            val icon = FinesListBanner.Image.Url(checkNotNull(parser.getImageUrl(map, "icon", false)))
                            val priority = map["priority"] as Double
                            // For example, priority 0.5 is rejected while 1.0 passes. An empty
                            // deeplink is also rejected by the next check.
                            check(priority >= 1)
                            val deeplink = map["deeplink"] as String
                            check(deeplink.isNotEmpty())
                            FinesListPromoBanner(id, title, subtitle, gradient, rightImage, icon, priority, deeplink)
                        } catch (e: Exception) {
                            reportException(BannerConfigParser::class.java.name, "Error parse banner $map", e)
                            null
                        }
                    }
                    .sortedWith(BannerComparator())
                    .firstOrNull { !shownBannerIds.contains(it.id) }
            }

            // The fallback insurance banner is used only when no promo banner was chosen and the
            // lone-vehicle condition held.
            if (banner == null && vehicleAsset != null) {
                banner = finesListInsuranceBannerUseCase.findFallbackBanner(vehicleAsset)
            }

            // An empty Optional is emitted too, which clears any banner shown before.
            fineListBannerSubject.onNext(Optional(banner))
            if (banner != null) {
                bannerShown = true
            }
        }
}
