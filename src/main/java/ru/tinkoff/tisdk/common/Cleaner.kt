/*
 * Removes a stored process state by its identifier by handing the deletion to the restoration
 * manager it was given.
 */
package ru.tinkoff.tisdk.common

import ru.tinkoff.tisdk.RestorationManager

/**
 * Очищает сохранённое состояние процесса ОСАГО.
 */
internal class Cleaner(private val restorationManager: RestorationManager){

    fun clearOsago(processId: String) {
        restorationManager.removeProcessState(processId)
    }
}
