// Part of the replacement server (see ReplacementServer.kt): the leaderboard paths the client's
// LeaderboardApi calls, answered from the server's leaderboards and players.
package com.taptap.sdk.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Scores in one page of "/leaderboard/v1/{collection}/scores".
 */
internal const val LEADERBOARD_PAGE_SIZE = 3

internal fun ReplacementServer.installLeaderboardRoutes() {
    route("/leaderboard/v1/") { call ->
        val player = call.player()
        val segments = call.path.removePrefix("/leaderboard/v1/").split('/')
        when {
            segments[0] == "submit-scores" -> submitScores(call.body(), player)
            segments[0] == "user-scores" -> userScores(call.query["sdk_user_id"].orEmpty())
            segments[0] == "get-url" -> {
                val board = board(call)
                buildJsonObject {
                    put("url", "http://${call.header("Host")}/leaderboard/page/${call.query["collection"]}/${board.id}")
                }
            }
            segments.size == 1 -> playerCentered(board(call), player, call.query["max_results"]?.toIntOrNull() ?: 10)
            segments[1] == "scores" -> scoresPage(board(call), call.query["continuation_token"])
            else -> throw HttpError(404, 404, "no such path: ${call.path}")
        }
    }
}

private fun ReplacementServer.board(call: Call): Leaderboard {
    val id = call.query["leaderboard_id"].orEmpty()
    return leaderboards.board(id) ?: throw HttpError(404, 404, "no leaderboard $id")
}

private fun ReplacementServer.submitScores(body: JsonObject, player: Player): JsonElement {
    val items = body["scores"]!!.jsonArray.map { it as JsonObject }
    items.forEach {
        val id = it["leaderboard_id"]!!.jsonPrimitive.content
        leaderboards.board(id) ?: throw HttpError(404, 404, "no leaderboard $id")
    }
    return buildJsonObject {
        putJsonArray("scores") {
            items.forEach {
                val id = it["leaderboard_id"]!!.jsonPrimitive.content
                val score = it["score"]!!.jsonPrimitive.long
                leaderboards.submit(id, player.openId, score)
                addJsonObject { put("leaderboard_id", id); put("score", score) }
            }
        }
    }
}

/**
 * Every leaderboard by category, with the player's score where the player has one.
 */
private fun ReplacementServer.userScores(sdkUserId: String): JsonElement {
    val target = players.firstOrNull { it.sdkUserId == sdkUserId }
        ?: throw HttpError(404, 404, "no player $sdkUserId")
    return buildJsonObject {
        putJsonArray("groups") {
            leaderboards.boards.groupBy { it.categoryId }.values.forEach { boards ->
                addJsonObject {
                    put("id", boards[0].categoryId)
                    put("name", boards[0].categoryName)
                    putJsonArray("leaderboards") {
                        boards.forEach { board ->
                            val ranked = leaderboards.ranked(board.id)
                            val index = ranked.indexOfFirst { it.first == target.openId }
                            addJsonObject {
                                put("id", board.id)
                                put("name", board.name)
                                put("score", if (index < 0) JsonNull else score(ranked, index))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The player's score and at most [count] scores around it (the top ones when the player has none).
 */
private fun ReplacementServer.playerCentered(board: Leaderboard, player: Player, count: Int): JsonElement {
    val ranked = leaderboards.ranked(board.id)
    val index = ranked.indexOfFirst { it.first == player.openId }
    val start = (index - count / 2).coerceAtMost(ranked.size - count).coerceAtLeast(0)
    val current = if (index < 0) JsonNull else score(ranked, index)
    return JsonObject(scoresAnswer(board, ranked, start until minOf(ranked.size, start + count), null) + ("current_user_score" to current))
}

private fun ReplacementServer.scoresPage(board: Leaderboard, token: String?): JsonElement {
    val ranked = leaderboards.ranked(board.id)
    val start = token?.toIntOrNull()?.takeIf { it in 0..ranked.size }
        ?: if (token == null) 0 else throw HttpError(400, 400, "bad continuation token $token")
    val end = minOf(ranked.size, start + LEADERBOARD_PAGE_SIZE)
    return scoresAnswer(board, ranked, start until end, end.takeIf { it < ranked.size }?.toString())
}

private fun ReplacementServer.scoresAnswer(
    board: Leaderboard,
    ranked: List<Pair<String, Long>>,
    indices: IntRange,
    next: String?,
): JsonObject = buildJsonObject {
    putJsonObject("leaderboard") { put("id", board.id); put("name", board.name) }
    put("scores", buildJsonArray { indices.forEach { add(score(ranked, it)) } })
    put("next_continuation_token", next)
}

private fun ReplacementServer.score(ranked: List<Pair<String, Long>>, index: Int): JsonElement {
    val (openId, score) = ranked[index]
    return buildJsonObject {
        putJsonObject("user") { put("name", players.firstOrNull { it.openId == openId }?.name ?: openId) }
        put("score", score)
        put("rank", index + 1)
        put("rank_display", "${index + 1}")
    }
}
