/*
 * Supplies two storage locations: the context's cache directory and a folder named after the app
 * inside public Documents.
 */
package ru.talrifen.cards

import android.content.Context
import android.os.Environment
import java.io.File

class AppDirectoryProvider constructor(private val context: Context) : StorageProvider {

    override fun getCacheDirectory(): File {
        return checkNotNull(context.cacheDir)
    }

    override fun getDocumentsDirectory(): File {
        val docsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        // Only builds the path; the folder is not created here.
        return File(docsDir, context.getString(R.string.app_name))
    }
}
