// Stand-in for the sign-in module's account: the local player's ids and the token requests carry.
package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class TapTapAccount(val openId: String, val unionId: String, val sdkToken: AccessToken) {
    val accessToken: AccessToken get() = sdkToken
}

@Serializable
data class AccessToken(val kid: String, @SerialName("mac_key") val macKey: String)
