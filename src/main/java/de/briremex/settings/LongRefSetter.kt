/*
 * Writes a new value into a shared Ref.LongRef, seen by anything reading that ref.
 */
package de.briremex.settings

import kotlin.jvm.internal.Ref

internal class LongRefSetter(private val ref: Ref.LongRef) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        ref.element = value
    }
}
