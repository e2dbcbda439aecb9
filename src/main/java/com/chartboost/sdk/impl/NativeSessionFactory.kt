/*
 * Builds Open Measurement ad sessions and wraps them in this SDK's session types.
 * createNativeSession passes the verification resources through createSession, which converts them
 * with buildVerificationResources and rejects an empty result, then adds ad and media event
 * objects. createHtmlSession skips verification resources entirely and ties the session to the
 * WebView with ad events only.
 */
package com.chartboost.sdk.impl

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.chartboost.adsession.AdEvents
import com.iab.omid.library.chartboost.adsession.AdSession
import com.iab.omid.library.chartboost.adsession.AdSessionConfiguration
import com.iab.omid.library.chartboost.adsession.AdSessionContext
import com.iab.omid.library.chartboost.adsession.CreativeType
import com.iab.omid.library.chartboost.adsession.ImpressionType
import com.iab.omid.library.chartboost.adsession.Owner
import com.iab.omid.library.chartboost.adsession.VerificationScriptResource
import com.iab.omid.library.chartboost.adsession.media.MediaEvents

internal class NativeSessionFactory(): AdSessionFactory {

    companion object

    override fun createNativeSession(
        configuration: AdSessionConfig,
        view: View,
        verificationResources: Set<VerificationResource>
    ): VideoViewListener {
        // Owner.NATIVE goes in as the media-events owner, which is what lets MediaEvents be
        // created on the next lines; an empty resource set throws here before any event object
        // exists.
        val session: AdSession = createSession(configuration, CreativeType.VIDEO, verificationResources, Owner.NATIVE)
        val adEvents = AdEvents.createAdEvents(session);
        val mediaEvent = MediaEvents.createMediaEvents(session)
        return NativeAdSession(configuration, session, adEvents, mediaEvent, view)
    }

    override fun createHtmlSession(
        configuration: AdSessionConfig,
        view: WebView
    ): WebAdSession {
        // The media-events owner is Owner.NONE, so no MediaEvents are created for HTML, and
        // HtmlAdSession gets only ad events.
        val session = AdSession.createAdSession(AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false), AdSessionContext.a(configuration.partner, view, "", ""))
        return HtmlAdSession(configuration, session, AdEvents.createAdEvents(session), view)
    }

    fun createSession(
        configuration: AdSessionConfig,
        creativeType: CreativeType,
        verificationResources: Set<VerificationResource>,
        apiFramework: Owner) : AdSession {
        val scriptResources = buildVerificationResources(verificationResources)
        // A native session needs at least one script resource, so an empty set fails early with a
        // clear message.
        if (scriptResources.isEmpty()) {
            throw IllegalArgumentException("verificationScriptResources is empty")
        }
        // The final false leaves verification scripts unisolated, and the two empty strings fill
        // the content URL and custom reference data.
        return AdSession.createAdSession(AdSessionConfiguration.createAdSessionConfiguration(creativeType, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, apiFramework, false),
            AdSessionContext.createNativeAdSessionContext(configuration.partner, configuration.omidJs, scriptResources, "", ""))
    }

    /**
     * Produces exactly one script resource per input, in the set's iteration order; an empty set
     * yields an empty list.
     */
    fun buildVerificationResources(verificationResources: Set<VerificationResource>): List<VerificationScriptResource> {
        val resourceList = mutableListOf<VerificationScriptResource>()
        verificationResources.forEach { resource ->
            // Parameters are only passed when both the vendor key and the parameters are present
            if (resource.vendorKey.isNullOrEmpty() || resource.parameters.isNullOrEmpty()) {
                // For example, a resource with vendorKey "v" but empty parameters is added by URL
                // alone.
                resourceList.add(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(resource.url))
            } else {
                resourceList.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(resource.vendorKey, resource.url, resource.parameters))
            }
        }
        return resourceList
    }
}
