/*
 * An exception that carries a numeric error code beside its message.
 */
package com.taptap.sdk.kit.internal.exception

class TapTapException(val code: Int, message: String) : Exception(message)
