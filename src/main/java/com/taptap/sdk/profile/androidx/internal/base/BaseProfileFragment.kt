/*
 * Base fragment that reports page and element exposure events. A page tracker follows the
 * lifecycle from onCreate and is told whenever the fragment is hidden or shown. Once the view
 * exists, subclasses add element trackers from initElementTrackers through registerElementTracker.
 * Whenever the fragment resumes or becomes shown, every element tracker checks its visibility.
 * Pausing or hiding resets the trackers so the next showing can report again.
 */
package com.taptap.sdk.profile.androidx.internal.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.taptap.sdk.profile.androidx.internal.track.tracker.ElementTracker
import com.taptap.sdk.profile.androidx.internal.track.tracker.PageTracker
import com.taptap.sdk.profile.internal.extension.getUiStyle

abstract class BaseProfileFragment : Fragment() {

  /**
   * 供页面/元素埋点继承时使用
   */
  protected abstract val trackPage: String

  /**
   * 页面上下文，子类可继承和修改
   */
  open val trackCtxMap = mutableMapOf(
    "ui_style_type" to getUiStyle()
  )

  /**
   * Built lazily because a subclass's trackPage and trackCtxMap overrides are not yet initialized
   * while this base class is being constructed, and the first use comes in onCreate.
   */
  private val pageTracker: PageTracker by lazy { PageTracker(trackPage, trackCtxMap) }

  /**
   * 标记Fragment是否是第一次显示
   */
  private var isFirstShown: Boolean = true

  /**
   * 元素追踪器列表，内部存储每个ElementTracker实例，用以跟踪每个可见性变化
   */
  private val elementTrackers: MutableList<ElementTracker> = mutableListOf()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    registerObservers()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    lifecycle.addObserver(pageTracker)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initElementTrackers()
  }

  override fun onResume() {
    super.onResume()

    // Posting waits until the view has been laid out, and checkAllElementsVisibility adds a
    // further 200 ms delay before the trackers measure it.
    view?.post { checkAllElementsVisibility() }
  }

  open fun initElementTrackers() {}

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)

    // 更新页面埋点可见状态
    pageTracker.setFragmentVisible(hidden.not())

    if (hidden.not()) {
      view?.post { checkAllElementsVisibility() }
    } else {
      // 重置元素追踪器埋点上报状态
      resetAllElementExposures()
    }
  }

  override fun onPause() {
    super.onPause()
    isFirstShown = false
    // The reset makes a return to this fragment count as a fresh exposure.
    resetAllElementExposures()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The trackers hold the views of this view; a new view registers its own.
    elementTrackers.clear()
  }

  override fun onDestroy() {
    super.onDestroy()

    pageTracker.reset()
    elementTrackers.clear()
  }

  open fun registerObservers() {}

  /**
   * 检查所有元素的可见性，并上报相应的事件
   */
  private fun checkAllElementsVisibility() {
    view?.postDelayed({
      elementTrackers.forEach { it.checkVisibilityAndReport() }
    }, 200)
  }

  /**
   * 构建ElementTracker并其添加到elementTrackers中，方便在合适的时机上报
   */
  protected fun registerElementTracker(
    view: View,
    page: String,
    objType: String = "",
    ctxMap: Map<String, String> = mutableMapOf(),
    extraMap: Map<String, String> = mutableMapOf(),
  ) {
    // Duplicates are not filtered, so registering the same view twice gives two trackers that both
    // report it.
    elementTrackers += ElementTracker(view, page, objType, ctxMap, extraMap)
  }

  /**
   * 重置所有元素追踪器为未上报状态
   */
  private fun resetAllElementExposures() {
    elementTrackers.forEach { it.reset() }
  }
}
