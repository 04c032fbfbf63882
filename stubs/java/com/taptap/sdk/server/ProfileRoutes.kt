// Part of the replacement server (see ReplacementServer.kt): the profile card's paths. Each
// player's card data is seeded from stubs/resources/server/profiles.json (keyed by open id), who
// follows whom is kept in memory, and the card's leaderboard row comes from the leaderboards state.
package com.taptap.sdk.server

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

@Serializable
data class Profile(
    @SerialName("background_url") val backgroundUrl: String = "",
    @SerialName("background_color") val backgroundColor: String = "",
    @SerialName("spent_tips") val spentTips: String = "",
    @SerialName("achievements_completed") val achievementsCompleted: Int = 0,
    @SerialName("achievements_total") val achievementsTotal: Int = 0,
    @SerialName("has_platinum") val hasPlatinum: Boolean = false,
    @SerialName("is_deleted") val isDeleted: Boolean = false,
    @SerialName("is_deactivated") val isDeactivated: Boolean = false,
    /**
     * The open ids this player follows when the server starts.
     */
    val follows: List<String> = emptyList(),
)

internal fun ReplacementServer.installProfileRoutes() {
    val profiles = ReplacementServer.seed<Map<String, Profile>>("profiles.json")
    // Open id to the open ids that player follows.
    val follows = profiles.mapValues { it.value.follows.toMutableSet() }.toMutableMap()

    fun friendship(viewer: Player, other: Player): JsonObject = buildJsonObject {
        put("following", follows[viewer.openId].orEmpty().contains(other.openId))
        put("followed_by", follows[other.openId].orEmpty().contains(viewer.openId))
    }

    fun bodyPlayer(call: Call): Player {
        val sdkUserId = call.body()["sdk_user_id"]?.jsonPrimitive?.content
        return players.firstOrNull { it.sdkUserId == sdkUserId } ?: throw HttpError(404, 404, "user not found")
    }

    route("/account/v1/profile") { call ->
        val viewer = call.player()
        val player = players.firstOrNull { it.openId == call.query["open_id"] || it.unionId == call.query["union_id"] }
            ?: throw HttpError(404, 404, "user not found")
        val profile = profiles[player.openId] ?: Profile()
        val board = leaderboards.boards.firstOrNull { leaderboards.rankOf(it.id, player.openId) != null }
        buildJsonObject {
            putJsonObject("user") {
                put("name", player.name)
                put("avatar", player.avatar)
                put("sdk_user_id", player.sdkUserId)
                putJsonObject("background_image") {
                    put("url", profile.backgroundUrl)
                    put("color", profile.backgroundColor)
                }
                put("is_deleted", profile.isDeleted)
                put("is_deactivated", profile.isDeactivated)
            }
            put("spent_tips", profile.spentTips)
            putJsonObject("achievement") {
                put("completed_count", profile.achievementsCompleted)
                put("achievements_total", profile.achievementsTotal)
                put("has_platinum", profile.hasPlatinum)
            }
            if (board != null) {
                val rank = leaderboards.rankOf(board.id, player.openId)
                putJsonObject("leaderboard") {
                    put("leaderboard_id", board.id)
                    put("leaderboard_name", board.name)
                    putJsonObject("score") {
                        put("rank", rank)
                        put("rank_display", rank.toString())
                    }
                }
            }
            put("friendship", friendship(viewer, player))
        }
    }

    route("/friendship/v1/create") { call ->
        val viewer = call.player()
        val other = bodyPlayer(call)
        follows.getOrPut(viewer.openId) { mutableSetOf() } += other.openId
        friendship(viewer, other)
    }

    route("/friendship/v1/delete") { call ->
        val viewer = call.player()
        val other = bodyPlayer(call)
        follows[viewer.openId]?.remove(other.openId)
        friendship(viewer, other)
    }
}
