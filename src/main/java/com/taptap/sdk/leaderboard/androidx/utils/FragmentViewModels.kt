package com.taptap.sdk.leaderboard.androidx.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A view model kept by this fragment, made by the factory [factoryProducer] gives.
 */
internal inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = lazy { ViewModelProvider(this, factoryProducer()).get(VM::class.java) }

/**
 * A view model kept by this fragment's activity, made by the factory [factoryProducer] gives.
 */
internal inline fun <reified VM : ViewModel> Fragment.activityViewModels(
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = lazy { ViewModelProvider(requireActivity(), factoryProducer()).get(VM::class.java) }
