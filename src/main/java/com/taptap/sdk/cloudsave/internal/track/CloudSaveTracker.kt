/*
 * Reports the cloud-save module's telemetry through one openlog reporter, which is fetched lazily
 * on first report. Each track method puts the call's name, plus the session id for every event but
 * init, into a string map. It encodes that map as JSON and sends it as the lone "args" property
 * under the action "init", "start", "success" or "fail". TapTapCloudSave calls trackStart and then
 * trackSuccess or trackFail with the same session id, so the events of one call pair up.
 */
package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.encodeToString

/**
 * The module's telemetry: the service and logger it reports through, and the events of each call.
 */
internal object CloudSaveTracker {

    /**
     * The service is looked up only on first use, so ServiceManager must hold it before the first
     * report.
     */
    internal val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * The name and version match the Module annotation on CloudSaveApi.
     */
    internal val cloudSaveLogger: ITapOpenlog by lazy {
        CloudSaveTracker.openLogService.obtainOpenlog(
            "TapCloudSave",
            "4.9.5"
        )
    }

    fun reportBizLog(action: String, properties: Map<String, String>) {
        cloudSaveLogger.reportBusinessLog(action, properties)
    }

    /**
     * ```
     * 初始化方法名: init
     * ```
     */
    suspend fun trackInit() {
        val params = mutableMapOf<String, String>()
        params["func_name"] = "init"
        // If encoding fails, the error is logged and the event is still sent, with "json convert
        // error" in place of the JSON.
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
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        CloudSaveTracker.reportBizLog(
            "start",
            mapOf("args" to (args ?: "json convert error"))
        )
    }

    suspend fun trackSuccess(funcName: String, sessionId: String) {
        val params = mutableMapOf<String, String>()
        params["func_name"] = funcName
        params["session_id"] = sessionId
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
        // A null code or message leaves its key out. TapTapCloudSave passes both, so code -1 and
        // message "boom" from getArchiveList give
        // {"func_name":"getArchiveList","session_id":…,"error_code":"-1","error_msg":"boom"}.
        errorCode?.let {
            params["error_code"] = errorCode.toString()
        }
        errorMessage?.let { params["error_msg"] = errorMessage }
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        // The fail event goes out before the caller's callbacks run.
        CloudSaveTracker.reportBizLog(
            "fail",
            mapOf("args" to (args ?: "json convert error"))
        )
    }
}
