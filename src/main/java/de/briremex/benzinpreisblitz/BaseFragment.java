/*
 * Base for fragments that report a screen view on each resume, through the hosting MainActivity
 * held from onCreate to onDestroy.
 */
package de.briremex.benzinpreisblitz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    MainActivity activity;

    /**
     * Set by subclasses and passed to logScreen as is.
     */
    public String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity)getActivity();
    }

    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log screen name.
        activity.app.logScreen(activity, screenName);
    }
}
