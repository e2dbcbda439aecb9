// Stand-in for the Didomi consent SDK's ShowNoticeEvent: sent to the event listeners when the consent notice was shown.
package io.didomi.sdk.events;

public class ShowNoticeEvent {
}
