package com.taptap.sdk.components.androidx.kdrawable.error

/**
 * Thrown on reading a DSL property that can only be written.
 */
class NoGetterError : Error("This property can only be set")
