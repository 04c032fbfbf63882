package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Answers the page with the environment it runs in: the region and screen orientation the game
 * set, and whether the game takes shares.
 */
class TapSdkEnvHandler(
    feature: String,
    context: Context,
    private val options: TapTapSdkOptions,
    private val shareAvailable: Boolean
) : JSBridgeHandler(feature, context) {

    override fun handle(argument: String?, answer: (String) -> Unit) {
        answer(buildJsonObject {
            put("region", options.region.name)
            put("screenOrientation", options.screenOrientation)
            put("shareAvailable", shareAvailable)
        }.toString())
    }
}
