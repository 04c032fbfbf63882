package com.taptap.sdk.profile.androidx.internal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.profile.internal.network.api.UserProfileApi
import com.taptap.sdk.profile.internal.repo.UserProfileRepository
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Builds [UserProfileViewModel] on the API of the region the SDK was initialised with.
 */
internal object UserProfileViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val options = checkNotNull(ServiceManager.getService(InitializerService::class.java)).sdkOptions
        val baseUrl = when (options.region) {
            RegionType.CN -> "https://api-cn.example"
            RegionType.GLOBAL -> "https://api-global.example"
        }
        val api = provideRetrofit(baseUrl, options).create(UserProfileApi::class.java)
        return UserProfileViewModel(UserProfileRepository(api)) as T
    }
}
