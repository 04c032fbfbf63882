package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.encodeToString

/**
 * ```
 * 初始化方法名: init
 * ```
 */
suspend fun trackInit() {
    // Only func_name is sent here, since init carries no session id.
    val params = mutableMapOf<String, String>()
    params["func_name"] = "init"
    // Encoding errors are logged and caught here, not passed to the caller.
    val args = try {
        TapJson.json.encodeToString<Map<String, String>>(params)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }
    CloudSaveTracker.reportBizLog(
        "init",
        mapOf("args" to (args ?: "json convert error"))
    )
}
