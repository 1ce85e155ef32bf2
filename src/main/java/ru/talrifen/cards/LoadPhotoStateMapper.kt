/*
 * Rx mapper that pairs each photo loading state with a timeout read from the app config, which is
 * built from the presenter's config repository.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.TrafficViolationPhotoTimeoutReader
import ru.tinkoff.mcp.data.config.configs.TrafficViolationPhotoTimeoutValidator
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Function

class LoadPhotoStateMapper(presenter: FineDetailsPresenter) : Function<LoadPhotoState, Pair<LoadPhotoState, Int>> {

    val presenter = presenter

    override fun apply(state: LoadPhotoState): Pair<LoadPhotoState, Int> {
        // The cast throws ClassCastException if the presenter holds another repository type.
        val configRepository = presenter.configRepository as ConfigRepositoryImpl
        // The config is built again on each apply, so it reflects the repository's current config
        // and network config.
        val config = AppConfig(configRepository.getConfig(), configRepository.getNetworkConfig())
        // The reader and validator together yield the Int timeout, and the state passes through
        // unchanged as the first element of the pair.
        val timeout = config.obtainNonNullValue(TrafficViolationPhotoTimeoutReader(config), TrafficViolationPhotoTimeoutValidator)
        return state to timeout
    }
}
