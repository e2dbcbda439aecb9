/*
 * Builds the help screen according to the device language. German devices get a layout with a
 * WebView that loads the FAQ page from AppBase.website_url. All other languages get a static
 * layout whose support address, when tapped, opens an email chooser. onResume records this screen
 * as selected and sets the action bar title.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

public class HilfeFragment extends BaseFragment {

    public Integer fragment_id = 6;
    MainActivity mainActivity;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        name = "Help";
        AppBase.fragment_id = fragment_id;
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu();
        View rootView = null;

        // getLanguage() gives a lowercase code such as "de". That code picks the layout and is
        // also passed on as the lang query parameter.
        final String language = Locale.getDefault().getLanguage();

        if (language.equals("de")) {
            rootView = inflater.inflate(R.layout.fragment_hilfe_de, container, false);

            WebView wv = rootView.findViewById(R.id.help_webview);
            // For German the page loaded is website_url + "/app/faq/?lang=de".
            wv.loadUrl(AppBase.website_url + "/app/faq/?lang=" + language);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_hilfe, container, false);

            TextView email = rootView.findViewById(R.id.support_email);
            // Adds the underline flag to the existing paint flags so the address looks like a
            // link.
            email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mailto URI addressed to the support_email resource, with the subject
                    // prefilled and an empty body. The chooser lets the user pick a mail app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", getString(R.string.support_email), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, getString(R.string.support_email)));
                }
            });
        }

        return rootView;

    }

    @Override
    public void onStart () {
        super.onStart ();
    }

    public void onResume() {
        super.onResume();
        mainActivity.selected_fragment_id = fragment_id;

        // A null action bar throws here; the exception is swallowed and the title stays unchanged.
        try {
            mainActivity.getActionBar().setTitle(R.string.action_help);
        }
        catch (NullPointerException e) {
        }
    }
}
