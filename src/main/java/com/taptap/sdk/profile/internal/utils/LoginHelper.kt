package com.taptap.sdk.profile.internal.utils

import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager

internal object LoginHelper {

    /**
     * Whether the ids name the signed-in player; an empty id matches nothing.
     */
    fun isPlayerSelf(openId: String, unionId: String): Boolean {
        val account = ServiceManager.getService(LoginService::class.java)?.currentTapAccount ?: return false
        return (openId.isNotEmpty() && openId == account.openId) ||
            (unionId.isNotEmpty() && unionId == account.unionId)
    }
}
