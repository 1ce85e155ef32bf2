package ru.talrifen.cards

/**
 * Builds the default provider once, when the object is first accessed.
 */
object AppInitializer2 {
    /**
     * Debug builds use the debug provider, all other builds the release one.
     */
    val defaultProvider: DefaultProvider =  if (BuildConfig.DEBUG) DebugProvider.instance else ReleaseProvider.instance

    init {
        // Accessed only so that it gets initialized here
        InitTask.instance
        // Starts the provider selected for this build.
        if (BuildConfig.DEBUG) DebugProvider.instance.start() else ReleaseProvider.instance.start()
    }
}
