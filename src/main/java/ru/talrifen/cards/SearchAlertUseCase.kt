/*
 * Loads a user-facing alert message and disables channels, both as Rx results.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Single

interface SearchAlertUseCase {

    fun loadAlert(): Single<UserFriendlyMessage>

    fun disableChannels(): Completable
}
