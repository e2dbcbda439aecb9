/*
 * Reads the current value of a shared Ref.LongRef on each call.
 */
package de.briremex.settings

import kotlin.jvm.internal.Ref

internal class LongRefGetter(private val ref: Ref.LongRef) : Function0<Long> {
    override fun invoke(): Long = ref.element
}
