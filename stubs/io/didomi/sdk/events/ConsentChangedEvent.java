// Stand-in for the Didomi consent SDK's ConsentChangedEvent: sent to the event listeners when the stored consent changed.
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
