/*
 * Groups a marker type, a confirmation listener and a nullable value paired with a flag.
 */
package ru.talrifen.cards

interface ReminderContract : StatefulComponent {

    interface ReminderMarker
    interface ConfirmationListener : InputVehicleListener {
        fun onConfirmed()
    }

    class FlaggedValue(val value: String?, val flag: Boolean)

}
