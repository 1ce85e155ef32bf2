/*
 * Start screen whose Moxy presenter comes from the application component and is handed to the base
 * activity as a StartupPresenter.
 */
package ru.tinkoff.mcp.start

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.BaseStartActivity
import ru.talrifen.cards.StartupPresenter
import ru.talrifen.cards.appComponent

/**
 * Стартовый экран, презентер которого берётся из компонента приложения.
 */
class StartActivity : BaseStartActivity() {

    @InjectPresenter
    lateinit var presenterImpl: StartPresenter

    @ProvidePresenter
    fun createPresenter(): StartPresenter {
        return appComponent().getStartPresenter()
    }

    /**
     * Reads the lateinit field, so it works only after Moxy has injected the presenter.
     */
    override val presenter: StartupPresenter<*>
        get() = presenterImpl
}
