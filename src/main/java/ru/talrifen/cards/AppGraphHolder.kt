/*
 * Holds the application's dependency graph, which initialize builds once from an Application. The
 * graph type is generic so a subclass can override createAppGraph, and a shared holder lives in
 * the companion.
 */
package ru.talrifen.cards

import android.app.Application

/**
 * Хранитель графа приложения
 */
open class AppGraphHolder<T : PresentersComponent> {

    /**
     * Reading appGraph before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var _appGraph: T
    val appGraph: T
        get() = _appGraph
    var presenterProvider: PresenterProvider? = null
    var paymentComponent: PaymentComponent? = null

    private lateinit var fineDetailsPresenterProvider: FineDetailsPresenterProvider
    private lateinit var questionsComponent: QuestionsComponent

    /**
     * Инициализация графа приложения
     *
     * @param application - приложение
     * @return граф приложения
     */
    fun initialize(application: Application) : T {
        _appGraph = createAppGraph(application)
        return _appGraph
    }

    /**
     * Создание компонента приложения
     *
     * @param application - приложение
     * @return компонент приложения
     */
    open fun createAppGraph(application: Application): T {
        // The cast is unchecked, so a mismatch with T only shows up where the graph is used as T.
        @Suppress("UNCHECKED_CAST")
        return ApplicationComponent.ComponentBuilder()
                .application(application)
                .build() as T
    }

    companion object {
        var instance: AppGraphHolder<out PresentersComponent> = AppGraphHolder()
    }
}
