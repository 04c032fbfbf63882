// Stand-in for the telemetry service: each module's reporter writes its business events to
// android.util.Log under the tag "OpenLog" instead of sending them.
package com.taptap.sdk.openlog

import android.util.Log
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

class OpenLogServiceImpl : OpenLogService {

    override fun obtainOpenlog(name: String, version: String): ITapOpenlog = object : ITapOpenlog {
        override fun reportBusinessLog(action: String, properties: Map<String, String>) {
            Log.i(TAG, "$name/$version action=$action properties=$properties")
        }
    }

    companion object {
        const val TAG = "OpenLog"
    }
}
