// Stand-in for the Didomi consent SDK's NoticeClickAgreeEvent: sent to the event listeners when Agree was pressed on the notice.
package io.didomi.sdk.events;

public class NoticeClickAgreeEvent {
}
