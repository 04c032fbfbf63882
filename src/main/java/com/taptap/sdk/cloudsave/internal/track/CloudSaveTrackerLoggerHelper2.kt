package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

/**
 * Obtained once on first access; later reads reuse this logger.
 */
internal val cloudSaveLogger: ITapOpenlog by lazy {
    CloudSaveTracker.openLogService.obtainOpenlog(
        "TapCloudSave",
        "4.9.5"
    )
}
