/*
 * Shows the news page in a WebView. The URL is built from App.baseUrl with the device language and
 * the current theme, so the server can serve matching content.
 */
package de.briremex.benzinpreisblitz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public class NewsFragment extends BaseFragment {

	public Integer screenId = 8;

	MainActivity mainActivity;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screenName = "News";
        App.fragmentId = this.screenId;
        mainActivity = (MainActivity) getActivity();
        mainActivity.invalidateOptionsMenu();
        String lang = Locale.getDefault().getLanguage();
        String colorScheme = "light";
        if (mainActivity.app.isDarkThemeActive()) {
            colorScheme = "dark";
        }
        View v = inflater.inflate(R.layout.fragment_news_de, container, false);
        WebView webView = v.findViewById(R.id.news_webview);
        // A German device in dark theme, for example, asks for "?lang=de&cs=dark".
        webView.loadUrl(App.baseUrl+"/app/news/?lang="+lang+"&cs="+colorScheme);

        return v;
    }

	@Override
	public void onResume() {
		super.onResume();
		// mainActivity is set in onCreateView, which runs before onResume. A missing action bar
		// only skips the title.
		mainActivity.currentFragmentId = this.screenId;
		try {
			mainActivity.getActionBar().setTitle(R.string.action_news);
		}
		catch (NullPointerException e) {
			// no action bar available
		}
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}
}
