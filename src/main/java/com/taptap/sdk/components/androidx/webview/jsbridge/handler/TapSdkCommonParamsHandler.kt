package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Answers the page with the parameters its requests carry: the game's client id, the language,
 * and the signed-in player's access token (JSON text, or null when nobody is signed in).
 */
class TapSdkCommonParamsHandler(
    feature: String,
    context: Context,
    private val options: TapTapSdkOptions,
    private val accessToken: String?
) : JSBridgeHandler(feature, context) {

    override fun handle(argument: String?, answer: (String) -> Unit) {
        answer(buildJsonObject {
            put("clientId", options.clientId)
            put("lang", Locale.getDefault().toLanguageTag())
            put("accessToken", accessToken)
        }.toString())
    }
}
