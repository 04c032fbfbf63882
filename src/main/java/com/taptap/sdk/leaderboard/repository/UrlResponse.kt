/*
 * Server response that carries only the leaderboard page URL.
 */
package com.taptap.sdk.leaderboard.repository

import kotlinx.serialization.Serializable

@Serializable
data class UrlResponse(val url: String)
