/*
 * Declares the steps a popup window's content supplies: creating its view, setting up its holder,
 * and binding the holder.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View

/**
 * Builds and binds a [CommonPopupWindow]'s view.
 */
abstract class AbstractDelegate {

    abstract fun onCreateView(inflater: LayoutInflater): View

    abstract fun onCreateHolder(holder: CommonPopupWindow.ViewHolder)

    abstract fun onBindHolder(holder: CommonPopupWindow.ViewHolder)
}
