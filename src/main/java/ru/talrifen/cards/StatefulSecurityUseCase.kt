/*
 * Contract for checking authorization, requiring a session and logging out, plus one process-wide
 * flag kept in the companion object and read or written only through synchronized accessors.
 */
package ru.talrifen.cards

interface StatefulSecurityUseCase : StatefulComponent {

    fun isAuthorized(validate: Boolean = false): Boolean

    fun isUserAuthorized(validate: Boolean = false): Boolean

    fun requireSession(): String

    fun logout()

    /**
     * Общий флаг с синхронизированным доступом.
     */
    companion object FlagState {
        /**
         * This state belongs to the companion, so it is shared by all implementations.
         */
        private var enabled = false

        /**
         * The accessors are synchronized on the companion, so readers on any thread see the last
         * value written.
         */
        @get:Synchronized
        @set:Synchronized
        var isEnabled: Boolean
            get() = enabled
            set(enabled) {
                // The setter parameter has the same name as the field, so this.enabled is needed
                // to reach the companion's field rather than the parameter.
                this.enabled = enabled
            }
    }
}
