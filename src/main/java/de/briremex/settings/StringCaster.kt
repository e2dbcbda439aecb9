/*
 * Unchecked cast of any value to String, exposed as a function object.
 */
package de.briremex.settings

internal object StringCaster : Function1<Any?, String> {
    override fun invoke(p1: Any?): String = p1 as String
}
