/*
 * Declares what a tracked event exposes: its immutable parameters, a coroutine scope for its work,
 * and submit() to report it.
 */
package com.taptap.sdk.leaderboard.event

import kotlinx.coroutines.CoroutineScope

internal interface TrackEvent {

    data class TrackParams(
        val action: String = "",
        val page: String = "",
        val objectType: String = "",
        val ctx: Map<String, String> = emptyMap(),
        val extras: Map<String, String> = emptyMap(),
        val args: Map<String, String?> = emptyMap()
    ) {
        /**
         * Runs the reducer with a copy as receiver and returns the reducer's result, leaving this
         * instance unchanged.
         */
        fun reduce(reducer: TrackParams.() -> TrackParams): TrackParams =
            with(this.copy()) { reducer() }
    }

    val coroutineScope: CoroutineScope

    val trackParams: TrackParams

    fun submit()
}
