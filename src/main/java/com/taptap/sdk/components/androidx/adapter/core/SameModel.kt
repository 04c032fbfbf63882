package com.taptap.sdk.components.androidx.adapter.core

/**
 * How a model tells the adapter's diff what changed.
 */
interface SameModel {
    fun isSameModelAs(other: SameModel): Boolean

    fun isContentTheSameAs(other: SameModel): Boolean

    fun getChangePayload(other: SameModel): Any? = null
}
