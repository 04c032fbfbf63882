/*
 * Base class that ties exposure tracking to a dialog fragment's lifecycle. onCreate builds a
 * DialogTracker from the subclass's action and registers it as a lifecycle observer. onViewCreated
 * marks the dialog visible and hide marks it hidden. onDestroy unregisters the tracker and resets
 * it.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.taptap.sdk.leaderboard.androidx.event.DialogTracker
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment

internal abstract class AbstractDialogFragment : DialogFragment(), ILeaderboardDialogFragment {

    protected lateinit var dialogTracker: DialogTracker

    abstract val action: String

    /**
     * dialogTracker is lateinit, so calling hide before onCreate throws.
     */
    override fun hide() = dialogTracker.setDialogVisible(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogTracker.setDialogVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // action is read here, so subclasses must supply it by onCreate.
        dialogTracker = DialogTracker(action)
        lifecycle.addObserver(dialogTracker)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(dialogTracker)
        dialogTracker.reset()
    }

}
