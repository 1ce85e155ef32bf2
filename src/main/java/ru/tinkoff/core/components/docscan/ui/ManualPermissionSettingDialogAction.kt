/*
 * A singleton callback whose invoke does nothing, usable wherever a no-op action is needed.
 */
package ru.tinkoff.core.components.docscan.ui

internal object ManualPermissionSettingDialogAction : () -> Unit {
    override fun invoke() {}
}
