package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.common.services.OpenLogService

/**
 * What the track functions report through: the module's telemetry service and its logger.
 */
internal object CloudSaveTracker {

    val openLogService: OpenLogService
        get() = com.taptap.sdk.cloudsave.internal.track.openLogService

    fun reportBizLog(action: String, properties: Map<String, String>) {
        cloudSaveLogger.reportBusinessLog(action, properties)
    }
}
