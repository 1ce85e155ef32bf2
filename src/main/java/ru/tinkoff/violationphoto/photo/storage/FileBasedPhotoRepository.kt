/*
 * Keeps violation photos on disk as violationPhotoDir/<fineUin>/<random UUID>/, each holding a raw
 * "photo" file and a one-line JSON "meta" file, written by savePhoto and read back by loadPhotos
 * through the shared gson. A marker file in the fine directory, managed by setDownloaded, decides
 * isDownloaded and whether getAllPhotoGroups reports the fine.
 */
package ru.tinkoff.violationphoto.photo.storage

import ru.talrifen.cards.CachedPhotos
import ru.talrifen.cards.PhotoRepository
import com.google.gson.GsonBuilder
import ru.tinkoff.violationphoto.FileBasedRepository
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Photo
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class FileBasedPhotoRepository(
        rootFilesDir: File
) : PhotoRepository, FileBasedRepository(rootFilesDir) {

    /**
     * Both tokens resolve to MetaInfo, so toJson uses MetaInfoSerializer and fromJson uses
     * MetaInfoDeserializer.
     */
    val gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(MetaInfoSerializerTypeToken().type, MetaInfoSerializer())
            registerTypeAdapter(MetaInfoDeserializerTypeToken().type, MetaInfoDeserializer())
        }.create()
    }

    /**
     * Only fines with the marker are returned: with fine directories A (marked) and B (unmarked),
     * a single group for A results.
     */
    override fun getAllPhotoGroups() = listSubdirectories(violationPhotoDir)
            .filter { it.isDirectory }
            .map { it.name }
            .filter { getDownloadMarkerFile(it).exists() }
            .map { CachedPhotos(it, loadPhotos(it)) }

    override fun loadPhotos(fineUin: String): List<Photo> {
        val fineUinDir = getFineUinDir(fineUin)
        return if (fineUinDir.exists()) {
            listSubdirectories(fineUinDir)
                    .map { file ->
                        val metaInfoString = File(file, "meta")
                                .bufferedReader().use { it.readLine() }
                        val metaInfo = gson.fromJson(metaInfoString, MetaInfo::class.java)
                        Photo(File(file, "photo"), metaInfo)
                    }
        } else emptyList()
    }

    override fun savePhoto(fineUin: String, photoByteArray: ByteArray, meta: MetaInfo): Photo {
        val fineUinDir = getFineUinDir(fineUin)
        // A fresh UUID keeps each photo in its own directory, and mkdirs also creates the fine
        // directory if needed.
        val fileDir = File(fineUinDir, UUID.randomUUID().toString()).apply {
            mkdirs()
        }
        val photoFile = File(fileDir, "photo").apply {
            FileOutputStream(this).use { it.write(photoByteArray) }
        }
        val metaJson = gson.toJson(meta)
        File(fileDir, "meta").bufferedWriter().use { it.write(metaJson) }
        return Photo(photoFile, meta)
    }

    /**
     * listFiles gives null when the path is not a readable directory, which becomes an empty list.
     */
    fun listSubdirectories(file: File) = file
            .listFiles()
            ?.filter { it.isDirectory } ?: emptyList()

    // The marker file exists once all photos of the fine have been downloaded
    fun getDownloadMarkerFile(fineUin: String) = File(getFineUinDir(fineUin),
            "all_photos_already_downloaded")

    fun getFineUinDir(fineUin: String) = File(violationPhotoDir, fineUin)

    override fun isDownloaded(fineUin: String) = getDownloadMarkerFile(fineUin).exists()

    override fun deletePhotos(fineUin: String) {
        getFineUinDir(fineUin).deleteRecursively()
    }

    override fun setDownloaded(fineUin: String, downloaded: Boolean) {
        if (downloaded) {
            // createNewFile needs the parent directory to exist, so it is created first.
            getFineUinDir(fineUin).mkdirs()
            getDownloadMarkerFile(fineUin).createNewFile()
        } else {
            getDownloadMarkerFile(fineUin).delete()
        }
    }
}
