package com.taptap.sdk.leaderboard.androidx.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.taptap.sdk.leaderboard.androidx.dialog.ViewModelFactoryProvider

/**
 * A view model kept in the store [storeProducer] gives, made by the leaderboard's factory.
 */
internal inline fun <reified VM : ViewModel> viewModels(noinline storeProducer: () -> ViewModelStore): Lazy<VM> =
    lazy { ViewModelProvider(storeProducer(), ViewModelFactoryProvider()).get(VM::class.java) }
