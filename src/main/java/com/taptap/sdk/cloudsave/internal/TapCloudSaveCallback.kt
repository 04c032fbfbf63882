package com.taptap.sdk.cloudsave.internal

/**
 * Registered through TapTapCloudSave.registerCloudSaveCallback; told the code of each failed request.
 */
interface TapCloudSaveCallback {
    fun onResult(result: Int)
}
