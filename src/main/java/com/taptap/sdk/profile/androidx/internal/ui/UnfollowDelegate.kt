/*
 * Inflates the unfollow confirmation layout and wires its two buttons when CommonDialog binds the
 * delegate; confirm runs the supplied action and cancel does nothing else, and both dismiss the
 * dialog.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.taptap.sdk.components.androidx.dialog.AbstractDelegate
import com.taptap.sdk.components.androidx.dialog.CommonDialog
import com.taptap.sdk.profile.androidx.R

/**
 * The unfollow confirmation: its confirm button runs [action], either button closes it.
 */
internal class UnfollowDelegate(private val action: () -> Unit) : AbstractDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View =
        inflater.inflate(R.layout.dialog_user_profile_unfollow, null)

    override fun onBindHolder(dialog: CommonDialog, holder: CommonDialog.ViewHolder, extras: Bundle) {
        holder.getView<View>(R.id.user_profile_unfollow_cancel).setOnClickListener { dialog.dismiss() }
        holder.getView<View>(R.id.user_profile_unfollow_confirm).setOnClickListener {
            // The action runs before dismiss, so it is called while the dialog is still showing.
            action()
            dialog.dismiss()
        }
    }
}
