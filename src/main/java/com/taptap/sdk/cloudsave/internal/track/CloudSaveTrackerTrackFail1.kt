package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.encodeToString

/**
 * ```
 * 错误处理 方法名: funcName,
 * sessionId: sessionId,
 * errorCode: errorCode,
 * errorMsg: errorMsg
 * ```
 */
suspend fun trackFail(funcName: String, sessionId: String, errorCode: Int?, errorMessage: String?) {
    val params = mutableMapOf<String, String>()
    params["func_name"] = funcName
    params["session_id"] = sessionId
    // Error code and message are added only when non-null, so absent values are left out of args.
    errorCode?.let {
        params["error_code"] = errorCode.toString()
    }
    errorMessage?.let { params["error_msg"] = errorMessage }
    // On encoding failure the event is still reported, with a fixed placeholder as args.
    val args = try {
        TapJson.json.encodeToString<Map<String, String>>(params)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }
    CloudSaveTracker.reportBizLog(
        "fail",
        mapOf("args" to (args ?: "json convert error"))
    )
}
