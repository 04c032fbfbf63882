/*
 * Defines the contract for a tracked event: its parameters, the scope it submits on, and submit
 * itself. TrackParams holds all the fields, each with an empty default.
 */
package com.taptap.sdk.profile.internal.track.event

import kotlinx.coroutines.CoroutineScope

/**
 * 通过 open log 上报的业务埋点事件
 */
internal interface TrackEvent {

    data class TrackParams(
        val action: String = "",
        val page: String = "",
        val objectType: String = "",
        val ctx: Map<String, String?> = emptyMap(),
        val extras: Map<String, String?> = emptyMap(),
        val args: Map<String, String?> = emptyMap(),
    ) {
        /**
         * Hands a shallow copy to reducer and returns whatever it returns; the maps inside are
         * shared with the original.
         */
        fun reduce(reducer: (TrackParams) -> TrackParams): TrackParams {
            val copy = copy()
            return reducer.invoke(copy)
        }
    }

    val trackParams: TrackParams

    val coroutineScope: CoroutineScope

    fun submit()

}
