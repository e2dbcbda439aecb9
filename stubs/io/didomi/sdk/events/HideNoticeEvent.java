// Stand-in for the Didomi consent SDK's HideNoticeEvent: sent to the event listeners when the consent notice was closed.
package io.didomi.sdk.events;

public class HideNoticeEvent {
}
