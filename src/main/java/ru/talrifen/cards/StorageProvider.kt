/*
 * Two File getters; implementations decide where each folder lives.
 */
package ru.talrifen.cards

import java.io.File

/**
 * Gives the app's cache folder and the folder that receipts and other documents are saved to.
 */
interface StorageProvider {

    fun getCacheDirectory(): File

    fun getDocumentsDirectory(): File
}
