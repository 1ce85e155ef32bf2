/*
 * Returns a Uri for a capture with the given file name, or null.
 */
package ru.talrifen.cards

import android.net.Uri

interface CaptureUriProvider {

    fun getCaptureUri(filename: String?): Uri?
}
