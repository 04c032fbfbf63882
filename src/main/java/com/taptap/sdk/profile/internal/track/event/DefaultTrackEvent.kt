/*
 * Builds an analytics event step by step and reports it through the open-log service on a
 * background coroutine. Builder gathers the action, page, object type and three string maps into
 * an immutable TrackParams, and build hands the final value to the private constructor. submit
 * launches work that flattens the non-empty fields into a string map, serialising each map to
 * text, then logs the result and passes it to reportBusinessLog. Each event instance creates its
 * own single-thread executor.
 */
package com.taptap.sdk.profile.internal.track.event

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

internal class DefaultTrackEvent private constructor(
    override val trackParams: TrackEvent.TrackParams,
): TrackEvent {

    private constructor(builder: Builder) : this(builder.params)

    /**
     * Resolved during construction, because openLog's initializer reads it; the cast throws if the
     * service manager returns null or another type.
     */
    private val openLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    private val openLog: ITapOpenlog? = openLogService.obtainOpenlog(
        "TapProfile",
        "4.9.5"
    )

    /**
     * Thread names come from this factory, but submit launches with Dispatchers.IO, which replaces
     * this dispatcher for submitInternal.
     */
    override val coroutineScope = CoroutineScope(
        Executors.newSingleThreadExecutor {
            Thread("TapProfile")
        }.asCoroutineDispatcher()
    )

    class Builder(action: String) {
        // Readable from outside but replaced only inside the builder; each setter swaps in a new
        // TrackParams instead of mutating the old one.
        var params = TrackEvent.TrackParams(action = action)
            private set

        @Suppress("unused")
        fun objectType(objectType: String): Builder {
            params = params.reduce {
                it.copy(objectType = objectType)
            }
            return this
        }

        /**
         * 来源页面
         */
        fun page(page: String) :Builder {
            params = params.reduce {
                it.copy(page = page)
            }
            return this
        }

        fun putCtx(key: String, value: String): Builder {
            params = params.reduce {
                // Copies the map before adding, so a repeated key overwrites the earlier value and
                // already built events keep their own maps.
                val ctx = it.ctx.toMutableMap()
                ctx[key] = value
                return@reduce it.copy(ctx = ctx)
            }
            return this
        }

        fun putExtras(key: String, value: String): Builder {
            params = params.reduce {
                val extras = it.extras.toMutableMap()
                extras[key] = value
                return@reduce it.copy(extras = extras)
            }
            return this
        }

        // Unlike putCtx and putExtras, a null value is accepted and stored.
        fun putArgs(key: String, value: String?): Builder {
            params = params.reduce {
                val args = it.args.toMutableMap()
                args[key] = value
                return@reduce it.copy(args = args)
            }
            return this
        }

        fun build(): DefaultTrackEvent {
            params = params.reduce {
                it.copy()
            }
            return DefaultTrackEvent(this)
        }
    }

    override fun submit() {
        coroutineScope.launch(Dispatchers.IO) {
            submitInternal()
        }
    }

    private fun submitInternal() {
        val params = HashMap<String, String>().apply {
            // Empty strings and empty maps are omitted, so an event built with only an action
            // reports an empty properties map.
            if (trackParams.page.isNotEmpty()) {
                put("page", trackParams.page)
            }
            if (trackParams.objectType.isNotEmpty()) {
                put("object_type", trackParams.objectType)
            }
            if (trackParams.ctx.isNotEmpty()) {
                // If TapJson returns null, fixed error text is sent instead, so the ctx key still
                // appears.
                val ctx = TapJson.encodeToString(trackParams.ctx) ?: "json convert error"
                put("ctx", ctx)
            }
            if (trackParams.extras.isNotEmpty()) {
                val extras = TapJson.encodeToString(trackParams.extras) ?: "json convert error"
                put("extra", extras)
            }
            if (trackParams.args.isNotEmpty()) {
                val args = TapJson.encodeToString(trackParams.args) ?: "json convert error"
                put("args", args)
            }
        }
        TapLogger.logi("TapProfileLog", "reportBizLog: action=" + trackParams.action + ", params=" + params)
        // When obtainOpenlog returned null, the event is only logged locally and not reported.
        openLog?.reportBusinessLog(action = trackParams.action, properties = params)
    }

}
