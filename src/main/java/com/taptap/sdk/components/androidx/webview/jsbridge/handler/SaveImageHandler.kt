/*
 * Saves a page's image into the shared Images collection and answers the page through handle's
 * callback. Below Android 10, with a launcher set and the storage permission missing, the save is
 * parked in pending and the permission is asked for; the launcher's result then runs the save.
 * Otherwise handle saves at once. registerForActivityResult must run before the activity starts,
 * so the activity should call createPermissionLauncher early and pass its result to
 * setPermissionLauncher.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.taptap.sdk.kit.internal.TapLogger

/**
 * Saves the page's image (`{"image":"data:image/png;base64,…"}`) to the gallery and answers
 * `{"success":true|false}`. Below Android 10 it first asks for the storage permission through
 * the launcher set with [setPermissionLauncher].
 */
class SaveImageHandler(feature: String, context: Context) : JSBridgeHandler(feature, context) {

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    // The save waiting for the permission answer.
    private var pending: ((Boolean) -> Unit)? = null

    fun createPermissionLauncher(activity: ComponentActivity): ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            pending?.invoke(granted)
            // Clearing stops a later permission answer from re-running a save whose page was
            // already answered.
            pending = null
        }

    fun setPermissionLauncher(launcher: ActivityResultLauncher<String>) {
        permissionLauncher = launcher
    }

    override fun handle(argument: String?, answer: (String) -> Unit) {
        val launcher = permissionLauncher
        // Without a launcher, or once the permission is held, the save is tried straight away, and
        // any failure answers false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && launcher != null &&
            ContextCompat.checkSelfPermission(context, PERMISSION) != PackageManager.PERMISSION_GRANTED
        ) {
            // A refused permission answers false without trying to save.
            pending = { granted -> answer(result(granted && save(argument))) }
            launcher.launch(PERMISSION)
        } else {
            answer(result(save(argument)))
        }
    }

    /**
     * A missing image, bad base64, a null insert or a null stream is logged and gives false.
     */
    private fun save(argument: String?): Boolean = try {
        val (mime, bytes) = image(argument)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}")
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        resolver.openOutputStream(uri)!!.use { it.write(bytes) }
        true
    } catch (e: Exception) {
        TapLogger.loge(TAG, "saving the image failed", e)
        false
    }

    private fun result(success: Boolean) = """{"success":$success}"""

    private companion object {
        const val TAG = "SaveImageHandler"
        const val PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
