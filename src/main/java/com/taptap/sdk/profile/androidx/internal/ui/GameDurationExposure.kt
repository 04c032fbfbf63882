package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

/**
 * Exposure hook for the game duration item; invoking it changes nothing.
 */
internal class GameDurationExposure : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        // Nothing is tracked when this item is exposed.
    }
}
