// Stand-in for the Didomi consent SDK. No consent service is reached: it keeps the consent it is
// given in memory for this process (none at start), keeps the app's event listeners and calls them
// with each event, and answers the consent of a purpose with that one answer. setupUI shows a plain notice dialog while no consent is stored; its buttons and
// the preferences dialog behind "Learn more" give the consent and send the matching events.
package io.didomi.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

public class Didomi {
    private static Didomi instance;

    private final List<DidomiEventListener> listeners = new ArrayList<>();
    /** null while no consent is stored, true after agree to all, false after disagree to all. */
    private Boolean consent;
    private AlertDialog notice;

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    public void addEventListener(DidomiEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(DidomiEventListener listener) {
        listeners.remove(listener);
    }

    public boolean shouldUserStatusBeCollected() {
        return consent == null;
    }

    /** The consent given for a purpose: here one answer for all purposes, null while none is stored. */
    public Boolean getUserConsentStatusForPurpose(String purposeId) {
        return consent;
    }

    public boolean setUserAgreeToAll() {
        return setConsent(true);
    }

    public boolean setUserDisagreeToAll() {
        return setConsent(false);
    }

    public void setupUI(FragmentActivity activity) {
        if (consent != null || (notice != null && notice.isShowing())) {
            return;
        }
        notice = new AlertDialog.Builder(activity)
                .setTitle("Your consent")
                .setMessage("This app and its partners use your data for ads and statistics.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (DidomiEventListener l : new ArrayList<>(listeners)) l.noticeClickAgree(new NoticeClickAgreeEvent());
                        setUserAgreeToAll();
                        hideNotice();
                    }
                })
                .setNeutralButton("Learn more", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (DidomiEventListener l : new ArrayList<>(listeners)) l.noticeClickMoreInfo(new NoticeClickMoreInfoEvent());
                        hideNotice();
                        showPreferences(activity);
                    }
                })
                .create();
        notice.show();
        for (DidomiEventListener l : new ArrayList<>(listeners)) l.showNotice(new ShowNoticeEvent());
    }

    private void hideNotice() {
        notice.dismiss();
        for (DidomiEventListener l : new ArrayList<>(listeners)) l.hideNotice(new HideNoticeEvent());
    }

    /** Nothing can be chosen one by one here, so "Save" stores the consent as it is, or a refusal if none is stored. */
    public void showPreferences(FragmentActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent preferences")
                .setMessage("Ads and statistics")
                .setCancelable(false)
                .setPositiveButton("Agree to all", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (DidomiEventListener l : new ArrayList<>(listeners)) l.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
                        setUserAgreeToAll();
                    }
                })
                .setNegativeButton("Disagree to all", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (DidomiEventListener l : new ArrayList<>(listeners)) l.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
                        setUserDisagreeToAll();
                    }
                })
                .setNeutralButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (DidomiEventListener l : new ArrayList<>(listeners)) l.preferencesClickSaveChoices(new PreferencesClickSaveChoicesEvent());
                        setConsent(consent != null && consent);
                    }
                })
                .show();
    }

    private boolean setConsent(boolean agreed) {
        if (consent != null && consent == agreed) {
            return false;
        }
        consent = agreed;
        for (DidomiEventListener l : new ArrayList<>(listeners)) l.consentChanged(new ConsentChangedEvent());
        return true;
    }
}
