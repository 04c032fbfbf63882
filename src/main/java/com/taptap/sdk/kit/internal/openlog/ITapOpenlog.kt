package com.taptap.sdk.kit.internal.openlog

/**
 * Reports business events for one module.
 */
interface ITapOpenlog {
    fun reportBusinessLog(action: String, properties: Map<String, String>)
}
