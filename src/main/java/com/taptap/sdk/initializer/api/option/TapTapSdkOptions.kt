package com.taptap.sdk.initializer.api.option

import com.taptap.sdk.initializer.api.model.RegionType
import kotlinx.serialization.Serializable

/**
 * What the game passes to TapTapSdk.init. screenOrientation is 0 for portrait, 1 for landscape.
 */
@Serializable
data class TapTapSdkOptions(
    val clientId: String = "",
    val region: RegionType = RegionType.CN,
    val screenOrientation: Int = 0,
)
