package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

/**
 * Exposure hook for a single achievement entry; invoking it changes nothing.
 */
internal class AchievementItemExposure : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        // Nothing is tracked when this item is exposed.
    }
}
