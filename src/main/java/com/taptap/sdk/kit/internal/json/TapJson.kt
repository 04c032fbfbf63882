package com.taptap.sdk.kit.internal.json

import com.taptap.sdk.kit.internal.TapLogger
import kotlinx.serialization.json.Json

object TapJson {

    /**
     * Unknown keys are skipped, so a server may send more fields than a model holds.
     */
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Encodes [value], or logs the failure and returns null.
     */
    inline fun <reified T> encodeToString(value: T): String? =
        try {
            json.encodeToString(value)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
}
