/*
 * Shows the help pages in a WebView, loaded from App.baseUrl with the device language and the
 * active theme as query parameters. For example, a German device in dark theme requests
 * /app/faqnew/?lang=de&cs=dark. onCreateView records menuId in App.fragmentId and refreshes the
 * options menu, and onResume stores it in the activity and sets the action bar title.
 */
package de.briremex.benzinpreisblitz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public class HelpFragment extends
        BaseFragment {
    MainActivity mainActivity;
    /**
     * Menu id 6 identifies this screen in both App.fragmentId and MainActivity.currentFragmentId.
     */
    public Integer menuId = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        screenName = "Help";
        App.fragmentId = menuId;
        mainActivity = (MainActivity) getActivity();
        mainActivity.invalidateOptionsMenu();

        final String lang = Locale.getDefault().getLanguage();

        final String colours_schema = mainActivity.app.isDarkThemeActive().booleanValue() ? "dark" : "light";


        View ret = inflater.inflate(R.layout.fragment_hilfe, container, false);
        WebView  webViewHelp = (WebView) ret.findViewById(R.id.help_webview);


        webViewHelp.loadUrl(App.baseUrl + "/app/faqnew/?lang=" + lang + "&cs=" + colours_schema);


        webViewHelp.getSettings().setJavaScriptEnabled(true);


        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.currentFragmentId = menuId;
        try{
            mainActivity.getActionBar().setTitle(R.string.action_help);
        } catch (NullPointerException ntd) {
            // the activity may have no action bar
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }
}
