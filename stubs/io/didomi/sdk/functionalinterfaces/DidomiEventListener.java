// Stand-in for the Didomi consent SDK's event listener interface: one method per consent event that
// the app handles. Didomi calls every added listener with each event.
package io.didomi.sdk.functionalinterfaces;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.ShowNoticeEvent;

public interface DidomiEventListener {
    void consentChanged(ConsentChangedEvent event);

    void hideNotice(HideNoticeEvent event);

    void noticeClickAgree(NoticeClickAgreeEvent event);

    void noticeClickMoreInfo(NoticeClickMoreInfoEvent event);

    void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event);

    void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event);

    void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event);

    void showNotice(ShowNoticeEvent event);
}
