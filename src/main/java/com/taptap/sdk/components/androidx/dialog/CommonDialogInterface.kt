/*
 * Declares the show and hide calls of a dialog.
 */
package com.taptap.sdk.components.androidx.dialog

interface CommonDialogInterface {
    fun show()

    fun hide()
}
