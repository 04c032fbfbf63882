package com.taptap.sdk.initializer.api.service

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Holds the options the SDK was initialised with.
 */
class InitializerService(val sdkOptions: TapTapSdkOptions) : ServiceManager.Service
