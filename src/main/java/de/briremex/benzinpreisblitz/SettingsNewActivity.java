/*
 * Shows the app's settings screen. The activity prepares its layout and places a preference
 * fragment in the settings container, then calls completeSetup. The fragment loads the preference
 * XML, gives two list entries summary providers, and shows, hides or disables entries based on the
 * App-wide flags rydEnabled and adFree. When adFree is off, tapping the consent entry opens a
 * helper activity.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsNewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareLayout();
        setContentView(R.layout.settings_activity);
        // On recreation the fragment manager restores the existing fragment itself, so replacing
        // it again here would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsNewActivity.SettingsFragment())
                    .commit();
        }
        completeSetup(this);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            setPreferencesFromResource(R.xml.settings_new, rootKey);
            // These keys must exist in settings_new, because the results are used below without
            // null checks.
            Preference pref = findPreference("consent");
            Preference prefd = findPreference("routed_distance");
            Preference rydPref = findPreference("show_ryd_possible");
            findPreference("show_alternative").setSummaryProvider(new SettingsFragment.ListSummaryProvider());
            rydPref.setSummaryProvider(new SettingsFragment.ListSummaryProvider());

            if (!App.rydEnabled) {
                rydPref.setVisible(false);
            }

            // Consent entry is hidden in this mode; otherwise routed distance is disabled
            // and the consent entry opens the consent helper screen.
            if (App.adFree) {
                pref.setVisible(false);
            } else {
                prefd.setEnabled(false);
                pref.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                openDidomiHelper();
                                // Returning true marks the click as handled.
                                return true;
                            }
                        });
            }
        }

        public void openDidomiHelper() {
            startActivity(new Intent(getActivity(), SettingsDidomiHelperActivity.class));
        }

        // Builds the summary from the "pref_<key>_summary" string plus the selected entry.
        private class ListSummaryProvider implements Preference.SummaryProvider {
            @Override
            public CharSequence provideSummary(Preference preference) {
                // This cast holds only because the provider is attached just to the two list
                // entries above.
                ListPreference listPreference = (ListPreference) preference;
                CharSequence selectedValue = listPreference.getEntry();
                // For key "show_alternative" this looks up the string
                // "pref_show_alternative_summary" in the given package; getIdentifier returns 0
                // when no such resource exists.
                int descriptionId = getContext().getResources().getIdentifier("pref_" + listPreference.getKey() + "_summary", "string", "de.briremex.benzinpreisblitz");
                if (descriptionId == 0) {
                    return null;
                }
                String summaryText = getString(descriptionId);
                // getEntry is null when the stored value matches no entry, so only the description
                // is shown then.
                if (selectedValue == null || selectedValue.length() == 0) {
                    return summaryText;
                }
                // The result is two lines, with the description on the first and the chosen
                // entry's label on the second.
                return summaryText + "\n" + selectedValue;
            }
        }
    }

}
