package com.taptap.sdk.cloudsave.internal

import com.taptap.sdk.cloudsave.ArchiveData

/**
 * Answers one cloud-save request on the main thread: the method that fits its result, or
 * [onRequestError] with the server's code and message (or a local failure's).
 */
interface TapCloudSaveRequestCallback {
    fun onArchiveCreated(archiveData: ArchiveData)
    fun onArchiveUpdated(archiveData: ArchiveData)
    fun onArchiveDataResult(bytes: ByteArray)
    fun onArchiveCoverResult(bytes: ByteArray)
    fun onArchiveDeleted(archiveData: ArchiveData)
    fun onArchiveListResult(list: List<ArchiveData>)
    fun onRequestError(code: Int, message: String)
}
