/*
 * Inflates the filter dialog layout once and holds its root with two RecyclerViews, each looked up
 * by id under that root.
 */
package com.taptap.sdk.leaderboard.androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.leaderboard.androidx.R

/**
 * The views of layout dialog_fragment_filter.
 */
class DialogFragmentFilterBinding private constructor(
    val root: View,
    val rvLeftCategories: RecyclerView,
    val rvRightItems: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFragmentFilterBinding {
            val root = inflater.inflate(R.layout.dialog_fragment_filter, parent, false)
            // Inflating against parent without attaching still gives the root layout params from
            // parent. The root is added only when attachToParent is set, and a null parent skips
            // the add.
            if (attachToParent) parent?.addView(root)
            return DialogFragmentFilterBinding(root, root.findViewById(R.id.rvLeftCategories), root.findViewById(R.id.rvRightItems))
        }
    }
}
