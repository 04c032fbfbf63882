package com.taptap.sdk.components.androidx.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

/**
 * Builds and binds a [CommonDialog]'s view, and is told when the dialog is dismissed.
 */
abstract class AbstractDelegate {

    abstract fun onCreateView(inflater: LayoutInflater): View

    open fun onCreateViewHolder(holder: CommonDialog.ViewHolder) {}

    abstract fun onBindHolder(dialog: CommonDialog, holder: CommonDialog.ViewHolder, extras: Bundle)

    open fun onViewDestroyed() {}
}
