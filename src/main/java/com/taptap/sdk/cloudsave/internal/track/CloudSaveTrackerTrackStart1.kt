package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.encodeToString

/**
 * ```
 * 调用的方法名: funcName,
 * sessionId: sessionId
 * ```
 */
suspend fun trackStart(funcName: String, sessionId: String) {
    val params = mutableMapOf<String, String>()
    params["func_name"] = funcName
    params["session_id"] = sessionId
    // For funcName "save" and sessionId "s1", args is {"func_name":"save","session_id":"s1"}.
    val args = try {
        TapJson.json.encodeToString<Map<String, String>>(params)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }
    // Reported under the "start" event name.
    CloudSaveTracker.reportBizLog(
        "start",
        mapOf("args" to (args ?: "json convert error"))
    )
}
