/*
 * Opens a profile page by passing both identifiers, empty by default, to the internal
 * implementation.
 */
package com.taptap.sdk.profile.androidx

import com.taptap.sdk.profile.androidx.internal.TapProfileInternal

object TapTapProfile {

  @JvmStatic
  fun showProfile(
    openId: String = "",
    unionId: String = ""
  ) {
    TapProfileInternal.showProfile(
      openId,
      unionId
    )
  }
}
