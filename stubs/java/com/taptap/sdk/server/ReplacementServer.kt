// Stand-in for the SDK's servers: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
// that serves the paths the SDK's modules call, computing each answer from in-memory state seeded
// from stubs/resources/server/. It knows the player by the "Authorization: Bearer <kid>" header the
// client sends for the signed-in account (the sign-in stand-in's kid is the player's open id).
// Runs and tests start it and point the SDK at it with the system property "sdk.server.url".
package com.taptap.sdk.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ReplacementServer private constructor() {

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val players: MutableList<Player> = seed<List<Player>>("players.json").toMutableList()

    val leaderboards: Leaderboards = seed("leaderboards.json")

    /**
     * The base URL to set as "sdk.server.url".
     */
    val url: String get() = "http://127.0.0.1:${http.address.port}"

    /**
     * Answers every request whose path starts with [prefix]. Requests are served one at a time.
     */
    fun route(prefix: String, handler: (Call) -> JsonElement) {
        http.createContext(prefix) { exchange ->
            val (status, body) = try {
                200 to synchronized(this) { handler(Call(exchange, this)) }
            } catch (e: HttpError) {
                e.status to buildJsonObject { put("code", e.code); put("msg", e.message) }
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun stop() {
        http.stop(0)
    }

    companion object {
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        inline fun <reified T> seed(name: String): T =
            json.decodeFromString(ReplacementServer::class.java.getResource("/server/$name")!!.readText())

        /**
         * Starts a server with every module's paths on a free port.
         */
        fun start(): ReplacementServer = ReplacementServer().apply {
            installLeaderboardRoutes()
            installProfileRoutes()
            installCloudSaveRoutes()
            http.start()
        }
    }
}

/**
 * One request as a handler sees it.
 */
class Call(private val exchange: HttpExchange, private val server: ReplacementServer) {

    val method: String get() = exchange.requestMethod

    val path: String get() = exchange.requestURI.path

    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    val bodyText: String by lazy { exchange.requestBody.readBytes().decodeToString() }

    fun body(): JsonObject = ReplacementServer.json.decodeFromString(bodyText)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /**
     * The signed-in player, or a 401 answer when the request names none the server knows.
     */
    fun player(): Player {
        val kid = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?: throw HttpError(401, 401, "not signed in")
        return server.players.firstOrNull { it.openId == kid } ?: throw HttpError(401, 401, "unknown token")
    }
}

class HttpError(val status: Int, val code: Int, override val message: String) : Exception(message)

@Serializable
data class Player(
    @SerialName("open_id") val openId: String,
    @SerialName("union_id") val unionId: String,
    @SerialName("sdk_user_id") val sdkUserId: String,
    val name: String,
    val avatar: String = "",
)
