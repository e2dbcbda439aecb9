// Stand-in for the Didomi consent SDK's EventListener: a DidomiEventListener whose methods do
// nothing, so the app overrides only the events it handles.
package io.didomi.sdk.events;

import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

public class EventListener implements DidomiEventListener {
    @Override
    public void consentChanged(ConsentChangedEvent event) {
    }

    @Override
    public void hideNotice(HideNoticeEvent event) {
    }

    @Override
    public void noticeClickAgree(NoticeClickAgreeEvent event) {
    }

    @Override
    public void noticeClickMoreInfo(NoticeClickMoreInfoEvent event) {
    }

    @Override
    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
    }

    @Override
    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
    }

    @Override
    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
    }

    @Override
    public void showNotice(ShowNoticeEvent event) {
    }
}
