@file:JvmName("SoftReferenceDelegateKt")

package com.taptap.sdk.leaderboard.androidx.utils

import kotlin.properties.ReadWriteProperty

/**
 * 新建一个可空的软引用属性委托
 */
fun <T : Any?> softReference(initialValue: T? = null): ReadWriteProperty<Any, T?> =
    SoftReferenceDelegate(initialValue)
