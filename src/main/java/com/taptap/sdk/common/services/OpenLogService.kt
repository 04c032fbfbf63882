package com.taptap.sdk.common.services

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Hands each module the telemetry reporter for its name and version.
 */
interface OpenLogService : ServiceManager.Service {
    fun obtainOpenlog(name: String, version: String): ITapOpenlog
}
