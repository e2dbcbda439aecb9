/*
 * Builds shared SDK components lazily on first access, each once; reading sessionManager first
 * also creates store and helper, which it takes as arguments.
 */
package com.chartboost.sdk.impl

internal class SdkComponents(
    sdkHost: SdkHost,
    configSource: ConfigSource
) : ComponentProvider {

    override val store by lazy {
        CoreStore(
            sdkHost.context, sdkHost.preferences, sdkHost.timeSource, configSource.config
        )
    }
    val helper by lazy {
        DefaultHelper()
    }

    override val sessionManager by lazy {
        SessionManager(store, helper)
    }
}
