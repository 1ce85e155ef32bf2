package ru.talrifen.cards

/**
 * The application's DI graph, as built by AppGraphHolder.initialize at start.
 */
fun appComponent(): ApplicationComponent = AppGraphHolder.instance.appGraph as ApplicationComponent
