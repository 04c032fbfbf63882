/*
 * Ids of the player whose profile card is opened.
 */
package com.taptap.sdk.leaderboard.data.model

data class UserProfileDialogArguments(val openId: String, val unionId: String)
