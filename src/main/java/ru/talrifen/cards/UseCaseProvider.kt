/*
 * Exposes three static accessors that read use cases from the ServiceLocator singleton on every
 * call, caching nothing. Each result is nullable, so callers must handle a missing use case.
 */
package ru.talrifen.cards

import ru.tinkoff.tisdk.GetInsurancePolicyUseCase
import ru.tinkoff.tisdk.PrePriceUseCase
import ru.tinkoff.tisdk.QueryCityUseCase
import ru.tinkoff.tisdk.common.ServiceLocator

abstract class UseCaseProvider {

    companion object {

        @JvmStatic
        fun providePrePriceUseCase(): PrePriceUseCase? {
            return ServiceLocator.instance().prePriceUseCase
        }

        @JvmStatic
        fun provideInsurancePolicyUseCase(): GetInsurancePolicyUseCase? {
            return ServiceLocator.instance().getInsurancePolicyUseCase
        }

        @JvmStatic
        fun provideQueryCityUseCase(): QueryCityUseCase? {
            return ServiceLocator.instance().queryCityUseCase
        }
    }
}
