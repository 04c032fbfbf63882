/*
 * A leaderboard's id and display name as the server sends them.
 */
package com.taptap.sdk.leaderboard.data.response.common

import kotlinx.serialization.Serializable

@Serializable
data class Leaderboard(val id: String, val name: String)
