/*
 * Tells whether a package is installed. It is false for a null context or when the package manager
 * does not know the name.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.pm.PackageManager

fun Context?.isPackageInstalled(packageName: String): Boolean {
    if (this == null) return false
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
