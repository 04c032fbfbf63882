package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.servicemanager.ServiceManager

internal val openLogService: OpenLogService by lazy {
    // The cast throws if the lookup returns null or another type.
    ServiceManager.getService(OpenLogService::class.java) as OpenLogService
}
