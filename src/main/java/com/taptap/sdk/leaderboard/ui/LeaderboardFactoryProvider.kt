/*
 * Supplies one process-wide leaderboard factory whose implementation class is picked at run time
 * by reflection. The instance getter builds the provider once under a lock. The factory property
 * resolves on first read, trying the AndroidX class before the Support class, and fails if neither
 * can be created.
 */
package com.taptap.sdk.leaderboard.ui

import android.util.Log

import org.joor.Reflect

internal class LeaderboardFactoryProvider private constructor() {

  companion object {
    private const val TAG = "LeaderboardProvider"
    private const val ANDROIDX_LEADERBOARD_FACTORY = "com.taptap.sdk.leaderboard.androidx.AndroidXLeaderboardFactory"
    private const val SUPPORT_LEADERBOARD_FACTORY = "com.taptap.sdk.leaderboard.support.SupportLeaderboardFactory"

    @Volatile
    private var cachedInstance: LeaderboardFactoryProvider? = null

    val instance: LeaderboardFactoryProvider
      get() = cachedInstance ?: synchronized(this) {
        // A second null check inside the lock keeps two racing threads from each building a
        // provider.
        cachedInstance ?: LeaderboardFactoryProvider().also { cachedInstance = it }
      }
  }

  private fun createFactoryByReflect(className: String): ILeaderboardFactory =
    Reflect.onClass(className)
      .create()
      .get()

  private fun loadFactoryByReflect(): ILeaderboardFactory {
    var factory: ILeaderboardFactory? = null

    // 优先尝试 AndroidX 实现
    try {
      factory = createFactoryByReflect(ANDROIDX_LEADERBOARD_FACTORY)
    } catch (e: Exception) {
      Log.d(TAG, "AndroidX implementation not available: ${e.message}")
    }

    // 如果没有，尝试 Support 实现
    if (factory == null) {
      try {
        factory = createFactoryByReflect(SUPPORT_LEADERBOARD_FACTORY)
      } catch (e: Exception) {
        Log.d(TAG, "Support implementation not available: ${e.message}")
      }
    }

    // Any exception from either attempt is only logged, so reaching here means both attempts
    // failed.
    return factory ?: throw IllegalStateException("No suitable implementation found for LeaderboardFactory")
  }

  val factory: ILeaderboardFactory by lazy { loadFactoryByReflect() }
}
