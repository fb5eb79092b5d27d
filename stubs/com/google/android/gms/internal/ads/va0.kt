// Stands in for Play Core SplitCompat's reflected field (shrunk va0, not served): [a] reads the
// field of [target], [b] writes it, [d] appends elements to an array field.
package com.google.android.gms.internal.ads

import java.lang.reflect.Field

class va0(private val target: Any, private val field: Field, private val type: Class<*>) {
    fun a(): Any? = type.cast(field.get(target))

    fun b(value: Any?) {
        field.set(target, value)
    }

    fun d(elements: List<*>) {
        val current = field.get(target) as Array<*>
        val merged = java.lang.reflect.Array.newInstance(field.type.componentType, current.size + elements.size)
        for ((index, element) in (current.asList() + elements).withIndex()) {
            java.lang.reflect.Array.set(merged, index, element)
        }
        field.set(target, merged)
    }
}
