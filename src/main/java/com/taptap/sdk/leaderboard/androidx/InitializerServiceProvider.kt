/*
 * Supplies the initializer service on demand: each call looks it up in ServiceManager and casts it
 * to InitializerService.
 */
package com.taptap.sdk.leaderboard.androidx

import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.servicemanager.ServiceManager

internal object InitializerServiceProvider : () -> ServiceManager.Service {
  override fun invoke(): ServiceManager.Service =
    ServiceManager.getService(InitializerService::class.java) as InitializerService
}
