/*
 * Extends BaseFinePushInteractor and adds a Context and a public NotificationProvider. The error
 * reporter, fine search and photo preload use cases go straight to the base class.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase

class FinePushInteractor constructor(
    private val context: Context,
    val notificationProvider: NotificationProvider,
    errorReporter: ErrorReporter,
    searchFineForPushUseCase: SearchFineForPushUseCase,
    preloadPhotosUseCase: PreloadPhotosUseCase
) : BaseFinePushInteractor(
    errorReporter,
    searchFineForPushUseCase,
    preloadPhotosUseCase
)
