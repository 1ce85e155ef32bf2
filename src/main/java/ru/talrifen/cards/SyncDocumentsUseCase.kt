/*
 * The nested Listener declares no members; addListener and removeListener take DialogListener
 * instead.
 */
package ru.talrifen.cards

/**
 * Dialog with listener registration and a shown state.
 */
interface SyncDocumentsUseCase : StatefulComponent {

    fun addListener(listener: DialogListener)

    fun removeListener(listener: DialogListener)

    fun isShown(): Boolean

    fun dismiss()

    interface Listener
}
