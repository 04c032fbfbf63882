package com.taptap.sdk.profile.internal.extension

import com.taptap.sdk.kit.internal.extensions.isLandscape

/**
 * The UI style events report as "ui_style_type": the screen's orientation.
 */
fun getUiStyle(): String = if (isLandscape()) "landscape" else "portrait"

val uiStyle: String
    @JvmName("uiStyleValue") get() = getUiStyle()
