/*
 * Chooses which vehicle-choice result to emit based on the user's authorization. An unauthorized
 * user gets Empty; otherwise the vehicle choice runs, and its completion or an
 * OperationRejectedException is mapped to a result.
 */
package ru.talrifen.cards

import android.annotation.SuppressLint
import ru.tinkoff.mcp.domain.fine.payment.OperationRejectedException
import io.reactivex.Single
import ru.talrifen.cards.AuthorizeChooseVehicleUseCase.VehicleChooseResult

/**
 * Сценарий авторизации и выбора автомобиля
 */
class AuthorizeChooseUseCase(
        private val securityUseCase: StatefulSecurityUseCase,
        private val analyticRepository: AnalyticRepository,
        private val modificationDocumentUseCase: ModificationDocumentUseCase
) : AuthorizeChooseVehicleUseCase {

    /**
     * Если пользователь не авторизован, возвращает [Results.State.NeedAuth],
     * иначе запускает выбор автомобиля.
     *
     * @return процесс выбора автомобиля
     */
    @SuppressLint("CheckResult")
    override fun chooseAuthorization(): Single<VehicleChooseResult> {

        // The call is deferred, so authorization is checked at each subscription rather than when
        // the method is called.
        return Single.defer<VehicleChooseResult> {
            if (!securityUseCase.isAuthorized(false)) {
                Single.just<VehicleChooseResult>(VehicleChooseResult.Empty)
            } else {
                // Completion yields Default and a rejected operation yields Initial; any other
                // error is rethrown, so the Single still fails.
                modificationDocumentUseCase.chooseVehicle()
                        .toSingleDefault(VehicleChooseResult.Default)
                        .onErrorReturn { throwable ->
                            if (throwable is OperationRejectedException) {
                                VehicleChooseResult.Initial
                            } else {
                                throw throwable
                            }
                        }
            }
        }
    }
}
