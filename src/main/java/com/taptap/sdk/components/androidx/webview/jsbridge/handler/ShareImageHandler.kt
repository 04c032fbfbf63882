package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the page's image (`{"image":"data:image/png;base64,…"}`) through the system share sheet.
 * [onSuccess] gets the shared image's content URI once the sheet opens; [onFail] gets what went
 * wrong.
 */
class ShareImageHandler(
    feature: String,
    context: Context,
    private val onSuccess: (String) -> Unit,
    private val onFail: (Throwable) -> Unit
) : JSBridgeHandler(feature, context) {

    override fun handle(argument: String?, answer: (String) -> Unit) {
        try {
            val (mime, bytes) = image(argument)
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "png"
            val file = File(context.cacheDir, "share/share_image.$extension")
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            val uri = FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
            val send = Intent(Intent.ACTION_SEND).setType(mime)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, null))
            onSuccess(uri.toString())
        } catch (e: Exception) {
            onFail(e)
        }
    }

    private companion object {
        // The provider declared in the manifest shares the cache's share/ folder.
        const val AUTHORITY_SUFFIX = ".tapsdk.fileprovider"
    }
}
