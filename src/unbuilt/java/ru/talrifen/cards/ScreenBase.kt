/*
 * Base screen class whose static isEnabled check always returns true.
 */
package ru.talrifen.cards

abstract class ScreenBase : BaseScreen(), EmptyViewMarker {

    companion object {

        @JvmStatic
        fun isEnabled(): Boolean = true
    }
}
