package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.encodeToString

/**
 * Reports a "success" event whose args have the same shape as trackStart's.
 */
suspend fun trackSuccess(funcName: String, sessionId: String) {
    val params = mutableMapOf<String, String>()
    params["func_name"] = funcName
    params["session_id"] = sessionId
    // If encoding fails, args becomes "json convert error".
    val args = try {
        TapJson.json.encodeToString<Map<String, String>>(params)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }
    CloudSaveTracker.reportBizLog(
        "success",
        mapOf("args" to (args ?: "json convert error"))
    )
}
