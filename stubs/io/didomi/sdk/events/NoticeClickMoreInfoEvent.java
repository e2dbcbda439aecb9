// Stand-in for the Didomi consent SDK's NoticeClickMoreInfoEvent: sent to the event listeners when Learn more was pressed on the notice.
package io.didomi.sdk.events;

public class NoticeClickMoreInfoEvent {
}
