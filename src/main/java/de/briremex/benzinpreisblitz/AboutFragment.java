/*
 * Builds the info screen: it inflates the layout, links the image, the site text and the privacy
 * text to the browser, and makes the support button start a mail. It also fills in the app version
 * and the debug info. onCreateView stores the hosting MainActivity in mainActivity, and onResume
 * later uses it to record the current screen and set the title. onCreateView also writes the
 * screen id into the shared App.fragmentId.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutFragment extends BaseFragment {
	/**
	 * Screen number written to App.fragmentId on view creation and to
	 * mainActivity.currentFragmentId on resume, so other code can tell that the info screen is
	 * showing.
	 */
	public Integer screenId = 5;

	MainActivity mainActivity;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screenName = "Info";
        App.fragmentId = this.screenId;
        mainActivity = (MainActivity) getActivity();
        // Asks the activity to rebuild its options menu, so the menu is prepared again after
        // App.fragmentId has been changed to this screen.
        mainActivity.invalidateOptionsMenu();
        PackageInfo pInfo;
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        TextView about_url = v.findViewById(R.id.textViewurl);
        ImageView bklfuelimg = v.findViewById(R.id.imageView);
        bklfuelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bundeskartellamt.de/DE/Aufgaben/MarkttransparenzstelleFuerKraftstoffe/markttransparenzstellefuerkraftstoffe_node.html"));
                startActivity(browserIntent);
            }
        });
        // ORs the underline bit into the existing paint flags, so the text looks like a link and
        // its other flags stay as they are.
        about_url.setPaintFlags(about_url.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        about_url.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + getString(R.string.info_url)));
                startActivity(browserIntent);
            }
        });
        TextView about_privacy_policy = v.findViewById(R.id.privacypolicy);
        about_privacy_policy.setPaintFlags(about_privacy_policy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        about_privacy_policy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_privacy_policy_url)));
                startActivity(browserIntent);
            }
        });

        Button about_support = v.findViewById(R.id.about_support);
        about_support.setPaintFlags(about_url.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        about_support.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to mail apps. The subject and
                // a body of two blank lines followed by the debug info come as extras, and
                // createChooser shows a picker instead of a default app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.support_email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+mainActivity.app.buildDebugInfo());
                startActivity(Intent.createChooser(emailIntent, getString(R.string.support_email)));
            }
        });
        TextView about_app_version = v.findViewById(R.id.about_app_version);
        try {
            pInfo = mainActivity.getPackageManager().getPackageInfo(App.packageName, 0);
            // Yields text such as "<label> 2.3 (45)" for versionName 2.3 and versionCode 45. If
            // the package lookup throws, the view keeps the text from the layout.
            String version = getString(R.string.about_version)+" "+pInfo.versionName+" ("+pInfo.versionCode+")";
            about_app_version.setText(version);
        } catch (PackageManager.NameNotFoundException e ) {}
        TextView about_app_debug = v.findViewById(R.id.about_app_debug);
        about_app_debug.setText(mainActivity.app.buildDebugInfo());

        return v;
    }

	@Override
	public void onResume() {
		super.onResume();
		// mainActivity is set in onCreateView, which the fragment lifecycle runs before onResume.
		mainActivity.currentFragmentId = this.screenId;
		try {
            mainActivity.getActionBar().setTitle(R.string.action_info);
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

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
}
