package ru.talrifen.cards

/**
 * The graph that the pay screens take their presenters from.
 */
fun readyTask(): ApplicationComponent = AppUtils.payFinesGraph

/**
 * Same graph as readyTask.
 */
fun defaultValue(): ApplicationComponent = AppUtils.payFinesGraph

/**
 * Releases the graph of a pay screen once the screen is closing.
 */
fun launchIgnoringResult(graph: ApplicationComponent) = AppUtils.releaseComponent(graph)

/**
 * Same release as launchIgnoringResult.
 */
fun process(graph: ApplicationComponent) = AppUtils.releaseComponent(graph)
