package com.taptap.sdk.cloudsave.internal.network

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.cloudsave.ArchiveData
import com.taptap.sdk.cloudsave.ArchiveMetadata
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The signed-in player's archives. Files travel base64-encoded in the JSON bodies.
 */
@Module(name = "TapCloudSave", version = "4.9.5")
internal interface CloudSaveApi {

    @POST("/cloud-save/v1/archives")
    suspend fun createArchive(@Body request: ArchiveRequest): ArchiveData

    @PUT("/cloud-save/v1/archives/{uuid}")
    suspend fun updateArchive(@Path("uuid") uuid: String, @Body request: ArchiveRequest): ArchiveData

    @GET("/cloud-save/v1/archives")
    suspend fun getArchiveList(): List<ArchiveData>

    @GET("/cloud-save/v1/archives/{uuid}/files/{fileId}")
    suspend fun getArchiveData(@Path("uuid") uuid: String, @Path("fileId") fileId: String): ArchiveFile
}

/**
 * A create or update: the metadata, the archive file and, when given, its cover.
 */
@Serializable
internal class ArchiveRequest(val metadata: ArchiveMetadata, val file: String, val cover: String?)

@Serializable
internal class ArchiveFile(val data: String)
