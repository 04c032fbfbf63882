/*
 * Creates the profile view model for a ViewModelProvider by reading the SDK options from the
 * registered InitializerService. It builds a Retrofit client on the base URL those options give
 * and hands the resulting UserProfileApi to the repository that the view model uses.
 */
package com.taptap.sdk.profile.androidx.internal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils
import com.taptap.sdk.profile.internal.network.api.UserProfileApi
import com.taptap.sdk.profile.internal.repo.UserProfileRepository
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Builds [UserProfileViewModel] on the API of the region the SDK was initialised with.
 */
internal object UserProfileViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // checkNotNull throws IllegalStateException when no InitializerService is registered, so
        // the SDK must be initialised before this factory runs.
        val options = checkNotNull(ServiceManager.getService(InitializerService::class.java)).sdkOptions
        val api = provideRetrofit(NetworkUtils.getBaseUrl(false, options), options).create(UserProfileApi::class.java)
        return UserProfileViewModel(UserProfileRepository(api)) as T
    }
}
