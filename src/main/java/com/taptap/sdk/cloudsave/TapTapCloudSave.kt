package com.taptap.sdk.cloudsave

import android.util.Base64
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.cloudsave.internal.network.ArchiveRequest
import com.taptap.sdk.cloudsave.internal.network.CloudSaveApi
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker.trackFail
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker.trackInit
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker.trackStart
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker.trackSuccess
import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.servicemanager.ServiceManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Facade for TapTap Cloud Save. Each call runs in the background and answers on the main thread
 * through the method of its [TapCloudSaveRequestCallback] that fits.
 */
object TapTapCloudSave {

    private const val BASE_URL = "https://api-cn.example"

    /**
     * The code of a failure on this device, such as an archive or cover file that cannot be read;
     * the server's error answers bring their own codes.
     */
    const val ERROR_CODE_LOCAL = -1

    private val scope = MainScope()

    private val api: CloudSaveApi by lazy {
        val options = (ServiceManager.getService(InitializerService::class.java) as InitializerService).sdkOptions
        provideRetrofit(BASE_URL, options).create(CloudSaveApi::class.java)
    }

    private var cloudSaveCallback: TapCloudSaveCallback? = null

    /**
     * The module's initialise step, run by TapTapSdk.init.
     */
    internal fun init() {
        scope.launch { trackInit() }
    }

    @JvmStatic
    fun registerCloudSaveCallback(callback: TapCloudSaveCallback?) {
        cloudSaveCallback = callback
    }

    /**
     * Uploads the file at [filePath] (and the cover at [coverPath] unless it is empty) as a new archive.
     */
    @JvmStatic
    fun createArchive(
        metadata: ArchiveMetadata,
        filePath: String,
        coverPath: String?,
        callback: TapCloudSaveRequestCallback,
    ) = request("createArchive", callback) {
        callback.onArchiveCreated(api.createArchive(archiveRequest(metadata, filePath, coverPath)))
    }

    /**
     * Replaces the metadata and file (and cover, when given) of the archive [uuid].
     */
    @JvmStatic
    fun updateArchive(
        uuid: String,
        metadata: ArchiveMetadata,
        filePath: String,
        coverPath: String?,
        callback: TapCloudSaveRequestCallback,
    ) = request("updateArchive", callback) {
        callback.onArchiveUpdated(api.updateArchive(uuid, archiveRequest(metadata, filePath, coverPath)))
    }

    @JvmStatic
    fun getArchiveList(callback: TapCloudSaveRequestCallback) = request("getArchiveList", callback) {
        callback.onArchiveListResult(api.getArchiveList())
    }

    @JvmStatic
    fun getArchiveData(fileId: String, uuid: String, callback: TapCloudSaveRequestCallback) =
        request("getArchiveData", callback) {
            callback.onArchiveDataResult(Base64.decode(api.getArchiveData(uuid, fileId).data, Base64.DEFAULT))
        }

    /**
     * Runs [block] on the main scope between the start and the success or fail report of one
     * session. A failure goes to [callback] and to the registered [TapCloudSaveCallback].
     */
    private fun request(funcName: String, callback: TapCloudSaveRequestCallback, block: suspend () -> Unit) {
        val sessionId = UUID.randomUUID().toString()
        scope.launch {
            trackStart(funcName, sessionId)
            runCatching { block() }
                .onSuccess { trackSuccess(funcName, sessionId) }
                .onFailure { throwable ->
                    val (code, message) = when (throwable) {
                        is TapNetworkException -> throwable.err.code to throwable.err.msg
                        else -> ERROR_CODE_LOCAL to (throwable.message ?: throwable.toString())
                    }
                    trackFail(funcName, sessionId, code, message)
                    cloudSaveCallback?.onResult(code)
                    callback.onRequestError(code, message)
                }
        }
    }

    private suspend fun archiveRequest(metadata: ArchiveMetadata, filePath: String, coverPath: String?) =
        withContext(Dispatchers.IO) {
            ArchiveRequest(metadata, readBase64(filePath), coverPath?.takeIf { it.isNotEmpty() }?.let(::readBase64))
        }

    private fun readBase64(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
}
