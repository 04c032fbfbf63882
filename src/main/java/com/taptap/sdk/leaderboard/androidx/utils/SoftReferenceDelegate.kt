/*
 * Property delegate that holds its value through a SoftReference, so the garbage collector may
 * clear it under memory pressure.
 */
package com.taptap.sdk.leaderboard.androidx.utils

import java.lang.ref.SoftReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 新建一个可空的软引用属性委托
 */
fun <T : Any?> softReference(initialValue: T? = null): ReadWriteProperty<Any, T?> =
    SoftReferenceDelegate(initialValue)

class SoftReferenceDelegate<T : Any?>(initialValue: T? = null) : ReadWriteProperty<Any, T?> {

    private var softRef: SoftReference<T>? = initialValue?.let(::SoftReference)

    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        // Returns null both when nothing was set and when the referent has been collected.
        return softRef?.get()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        // Assigning null drops the reference instead of wrapping a null value.
        softRef = value?.let(::SoftReference)
    }
}
