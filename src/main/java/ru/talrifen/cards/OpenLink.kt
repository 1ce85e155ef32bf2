/*
 * Opens a URL through an ACTION_VIEW intent; a null URL does nothing.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import android.net.Uri

fun Activity.openLink(url: String?) {
    if (url != null) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
