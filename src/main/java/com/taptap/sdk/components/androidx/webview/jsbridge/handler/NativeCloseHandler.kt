package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The page asks to show (`{"show":true}`) or hide (`{"show":false}`) the native close button.
 */
class NativeCloseHandler(
    feature: String,
    context: Context,
    private val onToggle: (Boolean) -> Unit
) : JSBridgeHandler(feature, context) {

    override fun handle(argument: String?, answer: (String) -> Unit) {
        onToggle(arguments(argument)["show"]?.jsonPrimitive?.booleanOrNull ?: false)
    }
}
