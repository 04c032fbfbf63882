/*
 * Result of a load: Loading until it ends, then Success with data or Error with a message.
 */
package com.taptap.sdk.leaderboard.ui

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()

    data class Success<T>(val data: T) : UiState<T>()

    data class Error(val message: String) : UiState<Nothing>()
}
