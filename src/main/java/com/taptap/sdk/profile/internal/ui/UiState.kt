package com.taptap.sdk.profile.internal.ui

/**
 * What a screen shows of one request: still loading, its data, or the error's message.
 */
internal sealed class UiState<out T> {
    object Loading : UiState<Nothing>()

    data class Success<T>(val data: T) : UiState<T>()

    data class Error(val message: String) : UiState<Nothing>()
}
