/*
 * Stores, as files under one directory, the state of each purchase process, the id of the most
 * recent process, and each process's insurance policy, and deletes them on request. Every file
 * sits at path/name. getFile creates its parent directories and an empty file before any read,
 * write or delete. The id file and the state files share one lock, and policies use another. State
 * is written as Base64 of its Gson JSON, while policies are written as plain JSON.
 */
package ru.tinkoff.tisdk.common

import android.util.Base64
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import ru.talrifen.cards.FileUtils
import com.google.gson.reflect.TypeToken
import ru.tinkoff.tisdk.BuyingOsagoProcessImpl
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.RestorationManager
import ru.tinkoff.tisdk.photosdocuments.PhotoDirManager
import ru.tinkoff.tisdk.utils.isEmpty

/**
 * path is the storage directory, and file names are appended to it after a slash.
 */
internal class RestorationManagerImpl(private val path: String,
                             private val photoDirManager: PhotoDirManager): RestorationManager{

    private companion object {

        /**
         * Prefix for per-process state files; for process id 42, getFileNameBuyingProcess gives
         * process_42.
         */
        private const val FILE_NAME_PROCESS_STATE = "process"

        /**
         * Single file holding only the latest process id, which each write overwrites.
         */
        private const val FILE_NAME_PROCESS_ID = "process_id"

        /**
         * Prefix for per-process policy files; for id 42 the name is insurance_policy_42.
         */
        private const val FILE_NAME_INSURANCE_POLICY = "insurance_policy"

        private const val ENCODING = "UTF-8"

        /**
         * Guards the id file and the state files, so saveProcessState's two writes happen as one
         * step for other callers.
         */
        private val PROCESS_LOCK = Any()

        /**
         * Guards policy files only, so policy operations never wait on process-state operations.
         */
        private val POLICY_LOCK = Any()

    }

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Because the file is created when absent, readers of a new name see empty content instead of
     * a missing file.
     */
    private fun getFile(name: String): File {
        val file = File("$path/$name")
        FileUtils.createParentDirs(file)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    private fun getFileNameBuyingProcess(processId: String) =
        String.format("%s_%s", FILE_NAME_PROCESS_STATE, processId)


    private fun getFileNameInsurancePolicy(processId: String) =
        String.format("%s_%s", FILE_NAME_INSURANCE_POLICY, processId)


    override fun getLastOsagoProcessId() = synchronized(PROCESS_LOCK) {
        readProcessId()
    }

    /**
     * An empty id file, as on first use, yields null rather than an empty string.
     */
    private fun readProcessId(): String? {
        var processId: String? = null
        val file = getFile(FILE_NAME_PROCESS_ID)
        if (file.exists()) {
            val str = FileUtils.readText(file, ENCODING)
            if (!str.isEmpty()) {
                processId = str
            }
        }
        return processId
    }

    override fun saveLastOsagoProcessId(processId: String) = synchronized(PROCESS_LOCK) {
        writeProcessId(processId)
    }

    private fun writeProcessId(processId: String) {
        val file = getFile(FILE_NAME_PROCESS_ID)
        FileUtils.writeText(file, processId, ENCODING)

    }

    override fun getProcessState(processId: String): BuyingOsagoProcessImpl.State? = synchronized(PROCESS_LOCK) {
        val state = readStateProcess(processId)
        // An empty state file gives null, because readStateProcess returns an empty string for
        // zero bytes.
        if (!state.isNullOrEmpty()) {
            gson.fromJson<BuyingOsagoProcessImpl.State>(state, object : TypeToken<BuyingOsagoProcessImpl.State>(){}.type)
        } else null
    }

    /**
     * Reverses writeStateProcess: it Base64-decodes the raw file bytes and decodes the result as
     * UTF-8.
     */
    private fun readStateProcess(processId: String): String {
        val file = getFile(getFileNameBuyingProcess(processId))
        val data = file.readBytes()
        if (data.isNotEmpty()) {
            val bytes = Base64.decode(data, android.util.Base64.DEFAULT)
            return String(bytes)
        } else return ""
    }

    /**
     * Writes the state first, then records this id as the latest, both under PROCESS_LOCK.
     */
    override fun saveProcessState(processId: String, state: BuyingOsagoProcessImpl.State) = synchronized(PROCESS_LOCK) {
        writeStateProcess(processId, state)
        writeProcessId(processId)
    }

    private fun writeStateProcess(processId: String, processState: BuyingOsagoProcessImpl.State) {
        val file = getFile(getFileNameBuyingProcess(processId))
        val str = gson.toJson(processState)
        val bytes = str.toByteArray()
        // The DEFAULT flag breaks the output into lines, and decoding with DEFAULT accepts those
        // line breaks.
        val dataBase64 = android.util.Base64.encode(bytes, android.util.Base64.DEFAULT)
        file.writeBytes(dataBase64)
    }

    /**
     * FileOutputStream truncates the file, so each save replaces the previous policy, and writer()
     * encodes in UTF-8.
     */
    override fun saveInsurancePolicy(processId: String, insurancePolicy: InsurancePolicy) = synchronized(POLICY_LOCK) {
        val file = getFile(getFileNameInsurancePolicy(processId))
        FileOutputStream(file).writer().use {
            it.write(gson.toJson(insurancePolicy))
        }
    }

    override fun getInsurancePolicy(processId: String) = synchronized(POLICY_LOCK) {
        val file = getFile(getFileNameInsurancePolicy(processId))
        FileInputStream(file).reader().use {
            gson.fromJson<InsurancePolicy>(it.readText(), object : TypeToken<InsurancePolicy>(){}.type)
        }
    }

    /**
     * Cleaning is delegated to photoDirManager.clean, which takes no process id.
     */
    override fun clearSavedPhotos(processId: String) {
        photoDirManager.clean()
    }

    /**
     * getFile runs first, so a policy file that does not yet exist is created empty and then
     * deleted.
     */
    override fun removeInsurancePolicy(processId: String) = synchronized(POLICY_LOCK) {
        val file = getFile(getFileNameInsurancePolicy(processId))
        FileUtils.delete(file)
    }

    /**
     * Only the state file is deleted, and the latest-id file keeps whatever id it held.
     */
    override fun removeProcessState(processId: String) = synchronized(PROCESS_LOCK) {
        val file = getFile(getFileNameBuyingProcess(processId))
        FileUtils.delete(file)
    }
}
