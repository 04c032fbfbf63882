// Part of the replacement server (see ReplacementServer.kt): each player's cloud-save archives,
// kept in memory with their metadata, file id, file bytes and cover bytes. Files travel
// base64-encoded in JSON.
package com.taptap.sdk.server

import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private const val ARCHIVES = "/cloud-save/v1/archives"

private class Archive(val uuid: String) {
    var metadata = JsonObject(emptyMap())
    var fileId = ""
    var file = ByteArray(0)
    var cover: ByteArray? = null

    /**
     * Takes a create or update body; the file gets a new id, a cover is kept unless one is sent.
     */
    fun store(body: JsonObject) {
        metadata = body.field("metadata").jsonObject
        file = Base64.getDecoder().decode(body.field("file").jsonPrimitive.content)
        fileId = UUID.randomUUID().toString()
        body["cover"]?.let { cover = Base64.getDecoder().decode(it.jsonPrimitive.content) }
    }

    fun json() = JsonObject(metadata + mapOf("uuid" to JsonPrimitive(uuid), "file_id" to JsonPrimitive(fileId)))
}

private fun JsonObject.field(name: String): JsonElement = get(name) ?: throw HttpError(400, 400, "$name missing")

/**
 * POST archives creates, PUT archives/{uuid} updates, GET archives lists, GET
 * archives/{uuid}/files/{fileId} answers the file as {"data": base64}.
 */
internal fun ReplacementServer.installCloudSaveRoutes() {
    val archives = mutableMapOf<String, MutableList<Archive>>()
    route(ARCHIVES) { call ->
        val mine = archives.getOrPut(call.player().openId) { mutableListOf() }
        val parts = call.path.removePrefix(ARCHIVES).split('/').filter { it.isNotEmpty() }
        val archive = parts.firstOrNull()?.let { uuid ->
            mine.firstOrNull { it.uuid == uuid } ?: throw HttpError(404, 404, "archive $uuid not found")
        }
        when {
            archive == null && call.method == "GET" -> JsonArray(mine.map { it.json() })
            archive == null && call.method == "POST" ->
                Archive(UUID.randomUUID().toString()).apply { store(call.body()) }.also { mine += it }.json()
            archive != null && parts.size == 1 && call.method == "PUT" -> archive.apply { store(call.body()) }.json()
            archive != null && parts.size == 3 && parts[1] == "files" && call.method == "GET" -> {
                if (parts[2] != archive.fileId) throw HttpError(404, 404, "file ${parts[2]} not found")
                buildJsonObject { put("data", Base64.getEncoder().encodeToString(archive.file)) }
            }
            else -> throw HttpError(404, 404, "no such path")
        }
    }
}
