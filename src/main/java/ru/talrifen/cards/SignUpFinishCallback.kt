/*
 * Declares a single no-argument action, run, with no result for callers to check.
 */
package ru.talrifen.cards

/**
 * Marker type for card list entries.
 */
interface SignUpFinishCallback {

    fun run()
}
