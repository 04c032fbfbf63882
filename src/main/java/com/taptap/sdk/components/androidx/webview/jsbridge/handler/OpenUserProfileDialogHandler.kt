package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import kotlinx.serialization.json.jsonPrimitive

/**
 * The page asks to open a player's profile card: `{"openId":"…"}`.
 */
class OpenUserProfileDialogHandler(
    feature: String,
    context: Context,
    private val onOpen: (String) -> Unit
) : JSBridgeHandler(feature, context) {

    override fun handle(argument: String?, answer: (String) -> Unit) {
        arguments(argument)["openId"]?.jsonPrimitive?.content?.let(onOpen)
    }
}
