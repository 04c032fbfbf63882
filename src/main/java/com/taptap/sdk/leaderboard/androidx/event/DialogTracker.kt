/*
 * Submits one exposure event for a dialog once the dialog is both resumed and marked visible.
 * Lifecycle callbacks set isResumed and setDialogVisible sets isVisible. Each change calls
 * updateVisibilityAndReport, which submits the built event at most once until reset clears the
 * flags. page, objectType and putCtx fill the event and only take effect if called before it is
 * submitted.
 */
package com.taptap.sdk.leaderboard.androidx.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent

/**
 * 弹窗可见性监听类
 * - 不会立即上报打点数据
 * - 只有当生命周期到 [Lifecycle.Event.ON_RESUME]
 * 且调用 [DialogTracker.setDialogVisible] 将弹窗状态设置为 true 时，才会上报打点数据
 */
internal class DialogTracker(action: String) : LifecycleEventObserver {
    /**
     * 是否已上报
     */
    private var hasReported = false

    /**
     * 弹窗是否已显示，由 [DialogTracker.setDialogVisible] 设置
     */
    private var isVisible = false

    /**
     * 是否到了已显示状态（[Lifecycle.Event.ON_RESUME]）
     */
    private var isResumed = false

    private val trackBuilder = DefaultTrackEvent.Builder(action)

    private fun reportDialogExposure() {
        trackBuilder.build().submit()
    }

    private fun updateVisibilityAndReport() {
        // For example, ON_RESUME followed by setDialogVisible(true) reports once. A later pause
        // and resume adds nothing, because hasReported stays true.
        if (isResumed && isVisible && !hasReported) {
            reportDialogExposure()
            hasReported = true
        }
    }

    fun page(page: String) = apply { trackBuilder.page(page) }

    fun objectType(objectType: String) = apply { trackBuilder.objectType(objectType) }

    fun putCtx(key: String, value: String) = apply { trackBuilder.putCtx(key, value) }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isResumed = true
                updateVisibilityAndReport()
            }

            Lifecycle.Event.ON_PAUSE -> {
                isResumed = false
                updateVisibilityAndReport()
            }

            // Clearing hasReported here means a new resume-and-visible cycle can report again.
            Lifecycle.Event.ON_DESTROY -> {
                reset()
            }

            else -> {
                // ignore...
            }
        }
    }

    /**
     * 重置所有状态
     */
    fun reset() {
        hasReported = false
        isVisible = false
        isResumed = false
    }

    /**
     * 设置弹窗可见性
     */
    fun setDialogVisible(visible: Boolean) {
        // Setting the same value again is ignored and does not re-check the report condition.
        if (this.isVisible != visible) {
            this.isVisible = visible
            updateVisibilityAndReport()
        }
    }
}
