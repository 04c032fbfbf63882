package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import android.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.taptap.sdk.kit.internal.json.TapJson

/**
 * Answers a page's calls to [feature]. [handle] gets the page's JSON argument (null when it sent
 * none) and may answer the page with JSON through `answer`.
 */
abstract class JSBridgeHandler(val feature: String, protected val context: Context) {

    abstract fun handle(argument: String?, answer: (String) -> Unit)

    protected fun arguments(argument: String?): JsonObject =
        argument?.let { TapJson.json.parseToJsonElement(it).jsonObject } ?: JsonObject(emptyMap())

    /**
     * The page's `image`, a data URL ("data:image/png;base64,…") or bare base64 of a PNG, as its
     * MIME type and bytes.
     */
    protected fun image(argument: String?): Pair<String, ByteArray> {
        val image = arguments(argument)["image"]?.jsonPrimitive?.content
            ?: throw IllegalArgumentException("no image")
        val mime = image.substringAfter("data:", "").substringBefore(";", "").ifEmpty { "image/png" }
        return mime to Base64.decode(image.substringAfter(","), Base64.DEFAULT)
    }
}
