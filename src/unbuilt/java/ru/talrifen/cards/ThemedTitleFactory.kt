/*
 * Builds a themed title from a string resource, pairing it with a fixed color and the app name
 * string.
 */
package ru.talrifen.cards

import kotlin.jvm.JvmStatic

abstract class ThemedTitleFactory constructor() {
    
    companion object {
        
        @JvmStatic
        fun createTitle(title: Int): ThemedTitle {
            return ThemedTitle(
                R.color.blue_2,
                title,
                R.string.app_name
            )
        }
    }
}
