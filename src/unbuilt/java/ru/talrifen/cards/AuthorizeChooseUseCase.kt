package ru.talrifen.cards

import android.annotation.SuppressLint
import ru.tinkoff.mcp.domain.fine.payment.OperationRejectedException
import io.reactivex.Single

/**
 * Сценарий авторизации и выбора автомобиля
 */
class AuthorizeChooseUseCase(
        private val securityUseCase: SwitchHolder,
        private val analyticRepository: DeliverySettings,
        private val modificationDocumentUseCase: ModificationDocumentUseCase
) : Results {

    /**
     * Если пользователь не авторизован, возвращает [Results.State.NeedAuth],
     * иначе запускает выбор автомобиля.
     *
     * @return процесс выбора автомобиля
     */
    @SuppressLint("CheckResult")
    override fun chooseAuthorization(): Single<Results.State> {

        // defer checks authorization anew at each subscription, not when the Single is created.
        return Single.defer<Results.State> {
            if (!securityUseCase.authorize(false)) {
                Single.just<Results.State>(Results.State.NeedAuth)
            } else {
                modificationDocumentUseCase.chooseVehicle()
                        .map { state -> state }
                        .onErrorReturn { throwable ->
                            if (throwable is OperationRejectedException) {
                                Results.State.NotSelected
                            } else {
                                throw throwable
                            }
                        }
            }
        }
    }
}
