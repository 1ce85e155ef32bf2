package ru.tinkoff.mcp.start

import moxy.InjectViewState

import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.RedirectView
import ru.talrifen.cards.StartupCallbacks
import ru.talrifen.cards.StartupPresenter
import ru.tinkoff.mcp.domain.start.StartupUseCase

/**
 * Презентер стартового экрана без экрана новинок.
 */
@InjectViewState
class StartPresenter(startupUseCase: StartupUseCase,
                              deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : StartupPresenter<RedirectView>(startupUseCase, deauthorizeUserUseCase),
        StartupCallbacks
