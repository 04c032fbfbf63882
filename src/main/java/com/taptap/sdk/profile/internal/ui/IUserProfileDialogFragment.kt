package com.taptap.sdk.profile.internal.ui

/**
 * The profile card as its rows see it.
 */
internal interface IUserProfileDialogFragment {
    /**
     * Closes the card.
     */
    fun hide()
}
