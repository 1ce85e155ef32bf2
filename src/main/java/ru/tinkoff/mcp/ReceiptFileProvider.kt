package ru.tinkoff.mcp

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares saved receipts (in the public documents folder) with the app that opens them.
 */
class ReceiptFileProvider : FileProvider() {

    companion object {
        /**
         * The authority is the package name plus ".receipts" and must match the one this provider
         * is declared with.
         */
        fun getReceiptUri(context: Context, file: File): Uri =
            getUriForFile(context, context.packageName + ".receipts", file)
    }
}
