/*
 * Serializable token pair; the serialized field "key" is read into macKey, and both fields have
 * defaults.
 */
package com.taptap.sdk.cloudsave.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloudSaveToken(
     val kid: String = "",
    @SerialName("key")
     val macKey: String = ""
)
