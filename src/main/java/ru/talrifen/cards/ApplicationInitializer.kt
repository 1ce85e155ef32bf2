/*
 * One setup step that runs with the Application instance.
 */
package ru.talrifen.cards

import android.app.Application

interface ApplicationInitializer {

    fun initialize(app: Application)
}
