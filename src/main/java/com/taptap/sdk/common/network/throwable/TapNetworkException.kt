package com.taptap.sdk.common.network.throwable

import java.io.IOException
import kotlinx.serialization.Serializable

/**
 * A server's error answer: the HTTP status and the body's code and message.
 */
class TapNetworkException(val err: Error) : IOException(err.msg) {

    @Serializable
    data class Error(val status: Int = 0, val code: Int = 0, val msg: String = "")
}
