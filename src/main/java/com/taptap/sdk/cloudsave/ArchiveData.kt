package com.taptap.sdk.cloudsave

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stored archive as the server answers it; [fileId] names its current file.
 */
@Serializable
data class ArchiveData(
    val uuid: String,
    @SerialName("file_id")
    val fileId: String,
    val name: String,
    val summary: String,
    val extra: String,
)
