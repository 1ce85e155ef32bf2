/*
 * Static helpers return localized names for bike, driver and car documents from string resources,
 * and @JvmStatic lets Java call them without the Companion reference.
 */
package ru.talrifen.cards

import android.content.Context
import kotlin.jvm.JvmStatic

abstract class DocumentTypeNames {

    companion object {

        @JvmStatic
        fun getBikeName(context: Context): String {
            return context.getString(R.string.document_bike)
        }

        @JvmStatic
        fun getDriverName(context: Context): String {
            return context.getString(R.string.document_driver)
        }

        @JvmStatic
        fun getCarName(context: Context): String {
            return context.getString(R.string.document_car)
        }
    }
}
