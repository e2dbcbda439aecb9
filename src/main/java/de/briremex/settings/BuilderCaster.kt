/*
 * Unchecked cast of any value to OkHttpClient.Builder, exposed as a function object.
 */
package de.briremex.settings

import okhttp3.OkHttpClient

internal object BuilderCaster : Function1<Any?, OkHttpClient.Builder> {
    override fun invoke(p1: Any?): OkHttpClient.Builder = p1 as OkHttpClient.Builder
}
