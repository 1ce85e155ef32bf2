/*
 * Decides whether the insurance tab badge should show. The feature must be enabled and the app
 * data flag off, and some vehicle must have either a bought policy that expires soon or an
 * insurance reminder that is due soon. The schedulers are only passed on to BaseUseCase, and this
 * method answers synchronously.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.app.AppDataProviderImpl

class InsuranceBadgeUseCase(
    private val configRepository: ConfigRepository,
    private val policyProlongationUseCase: PolicyExpirationUseCase,
    private val reminderProlongationUseCase: CheckInsuranceReminderProlongationUseCase,
    private val appDataProvider: AppDataProvider,
    threadExecutor: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadExecutor, postExecutionThread) {

    /**
     * Проверяет ОСАГО на предмет просроченности или скорой просроченности
     * @param vehicleAssets
     * @return - true, если есть ОСАГО в этом списке, то показываем бейдж
     */
    fun hasInsuranceBadge(vehicleAssets: List<VehicleAssetWithInsurance>): Boolean {
        val featuresConfig = configRepository.featuresConfig
        if (!featuresConfig.insuranceTabBadgeEnabled || (appDataProvider as AppDataProviderImpl).isFlag()) {
            return false
        }
        // any stops at the first vehicle that qualifies, and an empty list gives false.
        return vehicleAssets
            .any { vehicleAsset ->
                when {
                    // A bought policy takes precedence, so when it is present the reminder is
                    // never checked, even if the policy is not expiring.
                    vehicleAsset.boughtOsago != null -> policyProlongationUseCase
                        .isPolicyExpiringSoon(vehicleAsset.boughtOsago!!)
                    vehicleAsset.asset.insuranceReminder != null -> reminderProlongationUseCase
                        .isReminderDueSoon(vehicleAsset.asset.insuranceReminder!!)
                    else -> false
                }
            }
    }
}
