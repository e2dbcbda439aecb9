package de.briremex.benzinpreisblitz;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;

/**
 * Opens the consent preferences from the settings (they need a FragmentActivity) and closes once a
 * choice is made.
 */
public class SettingsDidomiHelperActivity extends FragmentActivity {

    private EventListener didomiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        didomiListener = new EventListener() {
            @Override
            public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                finish();
            }

            @Override
            public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                finish();
            }

            @Override
            public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                finish();
            }
        };
        Didomi.getInstance().addEventListener(didomiListener);
        Didomi.getInstance().showPreferences(this);
    }

    @Override
    protected void onDestroy() {
        if (didomiListener != null) {
            Didomi.getInstance().removeEventListener(didomiListener);
            didomiListener = null;
        }
        super.onDestroy();
    }
}
