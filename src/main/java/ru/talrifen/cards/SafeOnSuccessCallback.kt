/*
 * onError is a default, so implementers must supply setupComponents but may still override
 * onError.
 */
package ru.talrifen.cards

/**
 * Start-up callbacks of StartupUseCase.initialize: onSuccess builds the graph, onError then sets up
 * the components from it.
 */
interface SafeOnSuccessCallback : ComponentInitializer {

    fun setupComponents()

    override fun onError() {
        setupComponents()
    }
}
