/*
 * Configures a corner block by setting its radius to 18 passed through toPx, matching
 * FollowBackgroundCorners.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.kit.internal.extensions.toPx

internal object CloseButtonBackgroundCorners : Function1<KCorners, Unit> {

    override fun invoke(corners: KCorners) {
        corners.radius = 18f.toPx()
    }
}
