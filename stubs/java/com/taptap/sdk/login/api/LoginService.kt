// Stand-in for the sign-in module's service interface: what the SDK reads of the signed-in account.
package com.taptap.sdk.login.api

import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.servicemanager.ServiceManager

interface LoginService : ServiceManager.Service {
    val currentTapAccount: TapTapAccount?
}
