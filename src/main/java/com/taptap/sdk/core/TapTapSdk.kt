/*
 * Sets up the SDK for the game. It stores the application context, registers services with
 * ServiceManager, and runs the leaderboard and cloud-save setup steps.
 */
package com.taptap.sdk.core

import android.content.Context
import com.taptap.sdk.cloudsave.TapTapCloudSave
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.openlog.OpenLogServiceImpl
import com.taptap.sdk.relation.RelationServiceImpl
import com.taptap.sdk.relation.api.RelationService
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * The SDK's start: the game calls [init] once before it uses any module.
 */
object TapTapSdk {

    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions) {
        // Set first, because helpers such as isLandscape and showToast read this lateinit and
        // would throw before it is set.
        TapTapKit.context = context.applicationContext
        // The options passed here are what InitializerService later returns as sdkOptions.
        ServiceManager.registerService(InitializerService::class.java, InitializerService(options))
        ServiceManager.registerService(OpenLogService::class.java, OpenLogServiceImpl())
        ServiceManager.registerService(LoginService::class.java, TapTapLogin.service)
        LeaderboardInitializeTask.run()
        TapTapCloudSave.init()
        ServiceManager.registerService(RelationService::class.java, RelationServiceImpl())
    }
}
