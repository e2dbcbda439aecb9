/*
 * Lets the user report a complaint about the station given by the launching intent's "tanke_id".
 * Picking a reason in the spinner shows or hides a description field and its hint. The send button
 * checks the input, starts a background task and closes the screen at once. The task calls
 * postData, which reads the spinner position and the trimmed text and posts them as a form to the
 * website. A failure is shown afterwards as a long toast.
 */
package de.briremex.benzinpreisblitz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

public class BeschwerdeActivity extends BaseActivity {
	Spinner grund;
	Button send;
	EditText content;
	TextView hint;
	/**
	 * Used as the toast context inside the anonymous listeners, where "this" would be the listener
	 * rather than the activity.
	 */
	public BaseActivity self = this;
	public Integer tanke_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		logd(TAG, "onCreate");
		// Init Instanzvariablen
		// aus Intent
		Intent myIntent = getIntent();
		// Falls back to 0 when the extra is missing, and that value still ends up in the post URL.
		this.tanke_id = myIntent.getIntExtra("tanke_id", 0);
		self = this;

		this.setContentView(R.layout.activity_beschwerde);
		// Views onready
		grund = (Spinner) findViewById(R.id.beschwerdegrund);

		// Submit Button Klick Handler
		send = (Button) findViewById(R.id.sendbutton);
		// Beschwerde inhalt
		content = (EditText) findViewById(R.id.content);
		// Content hint Viewbox
		hint = (TextView) findViewById(R.id.content_hint);
		// Both stay hidden until a reason from position 3 upward is chosen.
		hint.setVisibility(View.INVISIBLE);
		content.setVisibility(View.INVISIBLE);

		grund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Both views are first made visible. Positions 0 to 2 hide them again, and
				// positions 3 to 12 set the matching hint. A position above 12 keeps them visible
				// with whatever hint was set last.
				hint.setVisibility(View.VISIBLE);
				content.setVisibility(View.VISIBLE);
				switch (position) {
				case 0:
					hint.setVisibility(View.INVISIBLE);
					content.setVisibility(View.INVISIBLE);
					break;
				case 1:
					hint.setVisibility(View.INVISIBLE);
					content.setVisibility(View.INVISIBLE);
					break;
				case 2:
					hint.setVisibility(View.INVISIBLE);
					content.setVisibility(View.INVISIBLE);
					break;
				case 3:
					hint.setText(getString(R.string.beschwerde_bitte_content_preis));
					break;
				case 4:
					hint.setText(getString(R.string.beschwerde_bitte_content_preis));
					break;
				case 5:
					hint.setText(getString(R.string.beschwerde_bitte_content_preis));
					break;
				case 6:
					hint.setText(getString(R.string.beschwerde_bitte_content_name));
					break;
				case 7:
					hint.setText(getString(R.string.beschwerde_bitte_content_marke));
					break;
				case 8:
					hint.setText(getString(R.string.beschwerde_bitte_content_strasse));
					break;
				case 9:
					hint.setText(getString(R.string.beschwerde_bitte_content_hnr));
					break;
				case 10:
					hint.setText(getString(R.string.beschwerde_bitte_content_plz));
					break;
				case 11:
					hint.setText(getString(R.string.beschwerde_bitte_content_ort));
					break;
				case 12:
					hint.setText(getString(R.string.beschwerde_bitte_content_location));
					break;
				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String feedback = content.getText().toString().trim();
				Integer selectedGrund = Integer.valueOf(grund.getSelectedItemPosition());
				// Position 0 is refused, positions 1 and 2 are sent without a description, and
				// higher positions need text. The text is trimmed, so a position 5 with only
				// spaces shows the toast and sends nothing.
				if (grund.getSelectedItemPosition() > 2) {
					// Ab Grund 3 ist eine Beschreibung Pflicht
					if (feedback.equals("")) {
						Toast.makeText(self, getString(R.string.beschwerde_bitte_content), Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (grund.getSelectedItemPosition() == 0) {
					// Error Msg Grund fehlt
					Toast.makeText(self, getString(R.string.beschwerde_bitte_grund), Toast.LENGTH_SHORT).show();
					return;
				}
				// Sende Beschwerde ab...
				new BeschwerdeAsyncTask().execute();
				Toast.makeText(self, getString(R.string.beschwerde_gesendet), Toast.LENGTH_SHORT).show();
				// The confirmation is shown and the activity closed without waiting for the task;
				// a failed post is told in a toast when it ends.
				finish(); // Activity schließen

			}
		});

	}

	public Boolean postData() {
		CloseableHttpClient httpclient = HttpClientBuilder.create().build();
		// With tanke_id 42 this gives App.website_url followed by "/beschwerde/42/".
		String reqUrl = App.website_url + "/beschwerde/" + this.tanke_id + "/";

		HttpPost httppost = new HttpPost(reqUrl);
		// "HH" is the 24-hour clock, so 14:05 gives "14:05" and 2:05 gives "02:05".
		CharSequence myTime = DateFormat.format("dd.MM.yyyy HH:mm", new java.util.Date().getTime());
		String feedback = content.getText().toString().trim();
		httppost.setHeader("User-Agent", "Apache-HttpClient/" + App.package_name + " (" + App.version_name + ")");
		try {

			// Add your data
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			// Position im Spinner, 0 = "Grund auswählen"
			Integer selectedGrund = grund.getSelectedItemPosition();
			pairs.add(new BasicNameValuePair("typ", selectedGrund.toString()));
			// This field is always the constant "2".
			pairs.add(new BasicNameValuePair("step", "2"));
			pairs.add(new BasicNameValuePair("zeit", myTime.toString()));
			pairs.add(new BasicNameValuePair("content", feedback));

			// Encodes the four pairs as an application/x-www-form-urlencoded body. An encoding
			// failure from this constructor is an IOException and falls into the catch below.
			httppost.setEntity(new UrlEncodedFormEntity(pairs));

			// Execute HTTP Post Request; a server error reply is a failure too
			if (httpclient.execute(httppost).getStatusLine().getStatusCode() >= 300) {
				return false;
			}

		} catch (ClientProtocolException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every exit path, including the early returns. A failure while closing is
			// swallowed and does not change the result already chosen.
			try {
				httpclient.close();
			} catch (IOException e) {
			}
		}
		// Reached only when the request completed with a status below 300.
		return true;// Alles geklappt...
	}

	/*
	 * Senden von Beschwerden an den WebServer im Hintergrund
	 */
	private class BeschwerdeAsyncTask extends AsyncTask<Void, Void, Boolean> {
		public Boolean backstack = false;
		ProgressDialog pd = new ProgressDialog(context);

		public BeschwerdeAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean rueckgabe) {
			// Uses the application context because the activity has normally finished by the time
			// this runs.
			if (!rueckgabe) {
				Toast.makeText(getApplicationContext(), R.string.serverfehler_message, Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Runs postData off the UI thread. Its result reaches onPostExecute, which tells a
		 * failure.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {

			// true erfolgreich
			return postData();
		}

	}

}
