/*
 * Builds a leaderboard tracking event from an action name plus an optional page, an optional
 * object type and three string maps, then reports it as a business log off the caller's thread.
 * The Builder keeps an immutable TrackParams and replaces it with a modified copy on each call.
 * build() passes those params to the private constructor. submit() launches submitInternal(),
 * which drops empty fields, encodes the maps as JSON and hands the action and the resulting string
 * map to the openlog.
 */
package com.taptap.sdk.leaderboard.event

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

internal class DefaultTrackEvent private constructor(override val trackParams: TrackEvent.TrackParams) : TrackEvent {

    /**
     * Each event instance creates its own single-thread executor, so events built separately do
     * not share a thread.
     */
    override val coroutineScope: CoroutineScope = CoroutineScope(
        Executors.newSingleThreadExecutor {
            Thread("TapLeaderboard")
        }.asCoroutineDispatcher()
    )

    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * This initializer runs during construction, so it triggers the lazy service lookup at once;
     * when it yields null, submitInternal only writes the local log line.
     */
    private val openLog: ITapOpenlog? = openLogService.obtainOpenlog("TapLeaderboard", "4.9.5")

    private constructor(builder: Builder) : this(builder.getParams())

    private fun submitInternal() {
        val params = hashMapOf<String, String>().apply {
            // Empty values are left out, so only fields that were set reach the log; e.g. only
            // putCtx("a", "b") gives {ctx={"a":"b"}}, with the map encoded as one JSON string.
            trackParams.page.takeIf { it.isNotEmpty() }?.let {
                put("page", it)
            }
            trackParams.objectType.takeIf { it.isNotEmpty() }?.let {
                put("object_type", it)
            }
            trackParams.ctx.takeIf { it.isNotEmpty() }?.let {
                // If encoding fails, the key is still sent, carrying the placeholder text instead
                // of the map.
                put("ctx", it.toJsonString() ?: "json convert error")
            }
            trackParams.extras.takeIf { it.isNotEmpty() }?.let {
                put("extra", it.toJsonString() ?: "json convert error")
            }
            trackParams.args.takeIf { it.isNotEmpty() }?.let {
                put("args", it.toJsonString() ?: "json convert error")
            }
        }

        TapLogger.logi(
            "TapLeaderboard",
            "reportBizLog: " +
                    "action=${trackParams.action}, " +
                    "params=$params"
        )
        openLog?.reportBusinessLog(action = trackParams.action, properties = params)
    }

    // Serializes the map with TapJson; returns null when encoding fails
    private fun Map<String, String?>.toJsonString(): String? =
        try {
            val json: StringFormat = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String?>>(), this)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }

    override fun submit() {
        // Dispatchers.IO replaces the scope's single-thread dispatcher for this coroutine, while
        // the scope's job remains its parent.
        coroutineScope.launch(Dispatchers.IO) {
            submitInternal()
        }
    }

    internal class Builder(action: String) {
        private var _params = TrackEvent.TrackParams(action = action)

        fun putCtx(key: String, value: String): Builder =
            apply {
                // Map plus pair returns a new map in which a repeated key takes the later value,
                // so putCtx("k", "1") then putCtx("k", "2") keeps "2".
                _params = _params.reduce {
                    copy(ctx = ctx + (key to value))
                }
            }

        fun putArgs(key: String, value: String?): Builder =
            apply {
                _params = _params.reduce {
                    copy(args = args + (key to value))
                }
            }

        fun putExtras(key: String, value: String): Builder =
            apply {
                _params = _params.reduce {
                    copy(extras = extras + (key to value))
                }
            }

        fun page(page: String): Builder =
            apply {
                _params = _params.reduce { copy(page = page) }
            }

        fun objectType(objectType: String): Builder =
            apply {
                _params = _params.reduce { copy(objectType = objectType) }
            }

        /**
         * Each call creates a separate event with its own executor, built from the params as they
         * stand at that moment.
         */
        fun build(): DefaultTrackEvent = DefaultTrackEvent(this)

        fun getParams(): TrackEvent.TrackParams = _params
    }

}
