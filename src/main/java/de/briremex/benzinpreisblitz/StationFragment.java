package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Class to display a fragment with more detailed information about a station
 *
 */
public class StationFragment extends BaseFragment {
	private static final String TAG = StationFragment.class.getSimpleName();
	public Integer pageIndex = 4;

	SharedPreferences prefs;
	private Station station;

	private ImageButton shareButton;
	private ImageButton favoriteButton;
	private ImageButton navigateButton;
	private ImageButton rydPayButton;
	private ImageButton changesetButton;

	private Spinner chartSpinner;
	private Button chartConfigButton;
	private Button chartFullscreenButton;

	private WebView webView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The hosting activity must implement FavoriteListener. The favorite button relies on
			// it.
			this.listener = (FavoriteListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement detail");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if( webView != null ) {
			// Reloading lets the chart page lay itself out again for the new configuration.
			webView.reload();
		}
	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.log(TAG, "onCreateView");

		this.screenName = "Detail";

		// This is set before invalidateOptionsMenu so the rebuilt menu sees this page.
		App.fragmentId = pageIndex; // aktuelle Seite über die Globals bekannt machen
		activity.invalidateOptionsMenu();

		final View view = inflater.inflate(R.layout.fragment_detail, container, false);

		// nur mit geladenen Daten fortfahren; a deep link brings its own station, also on a cold start
		if( App.dataLoaded || !App.deepStations.isEmpty() && getArguments().getString("store").equals("deep") ) {
			// Aktuelle Station laden
			Bundle args = this.getArguments();
			int pos = args.getInt("tanke_id");
			String store = args.getString("store");
			if( store.equals("favoriten") ) {
				station = App.favoriteStations.get(pos);
			} else if( store.equals("deep") ) {
				screenName = "DeepDetail";
				// The deep store always shows its first station and ignores pos.
				station = App.deepStations.get(0);
			} else if( store.equals("map") ) {
				// When the source list is gone, only the bare layout is returned and no views are
				// filled.
				if( App.mapStations == null ) {
					// nicht mehr konsistent
					return view;
				}
				station = App.mapStations.get(pos);
			} else {
				if( App.stationList == null ) {
					// nicht mehr konsistent
					return view;
				}
				station = App.stationList.get(pos);
			}

			// Ab jetzt nur noch Informationen zur Tankstelle

			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			// Get the UI views
			TextView tvName = (TextView) view.findViewById(R.id.name);
			TextView tvAdresse = (TextView) view.findViewById(R.id.adresse);

			ListView lvOpeningHours = view.findViewById(R.id.opening_hours_list);
			ListView lvPreise = view.findViewById(R.id.preislist);

			TextView tvClosed = view.findViewById(R.id.zu);

			TextView tvIstPubDescription = view.findViewById(R.id.detail_ist_pub_desc);
			ImageView ivIstPubIcon = view.findViewById(R.id.detail_ist_pub);
			TextView tvIstVolDescription = view.findViewById(R.id.detail_ist_vol_desc);
			ImageView ivIstVolIcon = view.findViewById(R.id.detail_ist_vol);
			ImageView ivLastUpdate = view.findViewById(R.id.detail_last_update);
			TextView tvLastUpdateDescription = view.findViewById(R.id.detail_last_update_desc);

			final Flow flowServices = view.findViewById(R.id.service_flow);
			final ConstraintLayout clServices = view.findViewById(R.id.services);
			final TextView tvServices = view.findViewById(R.id.servicetext);

			final TextView tvZahlArten = view.findViewById(R.id.zahlartentext);
			final Flow flowZahlArten = view.findViewById(R.id.zahlarten_flow);
			final ConstraintLayout clZahlarten = view.findViewById(R.id.zahlarten);

			TextView tvRemarksCaption = view.findViewById(R.id.remarkscaption);
			TextView tvRemarks = view.findViewById(R.id.remarks);

			// Datum für "ask"-layout berechnen
			final DateFormat isoDF = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			final Date currentDate = new Date(cal.getTimeInMillis());
			final String currentDateString = isoDF.format(currentDate);

			String lastAnswerString = prefs.getString("askinformation_lastanswer", "2000-01-01");
			String isoHidesString = "askinformation_hides2";
			int lastAnswerHides = prefs.getInt(isoHidesString, 0);
			// Leerzeichen-separierte Liste beantworteter Fragen
			String isoAnswersString = "askinformation_answers";
			// This is read once when the view is built. Both answer listeners append to this
			// snapshot, not to the current preference value.
			final String answers = prefs.getString(isoAnswersString, "");

			// If the stored date fails to parse, cal keeps the current time, so
			// shouldAnswerFromDate equals currentDate and before() is false. The prompt then stays
			// hidden. The default "2000-01-01" parses, so on first use the prompt can show.
			try {
				Date lastAnswerDate = isoDF.parse(lastAnswerString);
				cal.setTime(lastAnswerDate);
				cal.add(Calendar.DATE, 2);
			} catch (ParseException ignored) {
			}
			Date shouldAnswerFromDate = new Date(cal.getTimeInMillis());

			// Ask Information to the user
			final View askInfo = view.findViewById(R.id.askinformation);
			Button askInfoHide = view.findViewById((R.id.askinformation_hide));
			TextView tvAskInfoQuestion = view.findViewById((R.id.askinformation_question));
			TextView tvAskInfoYes = view.findViewById((R.id.askinformation_yes));
			TextView tvAskInfoNo = view.findViewById((R.id.askinformation_no));

			tvAskInfoQuestion.setText(station.info);
			askInfoHide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// increase hides count
					prefs.edit().putInt(isoHidesString, prefs.getInt(isoHidesString, 0) + 1).commit();
					// store date
					prefs.edit().putString("askinformation_lastanswer", currentDateString).commit();
					// Layout ausblenden
					askInfo.setVisibility(View.GONE);
				}
			});

			tvAskInfoYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// store date
					prefs.edit().putString("askinformation_lastanswer", currentDateString).commit();
					// store stationId
					prefs.edit().putString("askinformation_answers", answers + " " + station.stationId + "_" + station.sortOrder).commit();
					// reset number of hides
					prefs.edit().putInt(isoHidesString, 0).commit();

					// Task zum senden der Antwort starten
					(new SendAnswerTask(station.sortOrder, true)).execute();

					Toast.makeText(getContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
					askInfo.setVisibility(View.GONE);
				}
			});

			tvAskInfoNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// store date
					prefs.edit().putString("askinformation_lastanswer", currentDateString).commit();
					// store stationId
					prefs.edit().putString("askinformation_answers", answers + " " + station.stationId + "_" + station.sortOrder).commit();
					// reset number of hides
					prefs.edit().putInt(isoHidesString, 0).commit();

					// Task zum senden der Antwort starten
					(new SendAnswerTask(station.sortOrder, false)).execute();

					Toast.makeText(getContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
					askInfo.setVisibility(View.GONE);
				}
			});

			askInfo.setVisibility(View.GONE);
			// The prompt appears only when all of these hold: the stored answer date plus two days
			// lies before now, it was hidden fewer than 3 times, this "stationId_sortOrder" token
			// is not in the answer list, and sortOrder is above 0. Example: last answer stored as
			// day D gives D+2 at 00:00, so the prompt returns any time on day D+2.
			if (shouldAnswerFromDate.before(currentDate) && lastAnswerHides < 3 && !(" " + answers + " ").contains(" " + station.stationId + "_" + station.sortOrder + " ")) {
				if (station.sortOrder > 0) {
					askInfo.setVisibility(View.VISIBLE);
				}
			}

			// Tankstellen Daten setzen
			tvName.setText(station.getTitle());
			tvAdresse.setText(station.getInfoText());

			// Preise
			ArrayList<FuelPrice> list = new ArrayList<>();
			// Holds the list index of the fuelType 99 entry. The list keeps the order of
			// station.prices, so this index is also the row position in lvPreise. If there are
			// several such entries, the last one wins. Null means there is none.
			Integer pos_closed = null;
			int i = 0;
			for(FuelPrice fuelPrice : station.prices) {
				list.add(fuelPrice);
				if( fuelPrice.fuelType == 99 ) {
					pos_closed = i;
				}
				i++;
			}

			lvPreise.setAdapter(new PriceListAdapter(getActivity(), list, station, activity.app));
			AppUtils.setListViewHeightToContent(lvPreise);

			if( !station.isOpen ) {
				tvClosed.setVisibility(View.VISIBLE);
			}

			// Services
			List<Integer> service_ids = new ArrayList<>();

			String missing_services = "";
			for(ServiceItem serviceItem : station.amenities) {
				String service_name = serviceItem.getServiceName(activity);
				View flowItem = inflater.inflate(R.layout.flow_item_service, null);
				ImageView imgServiceImg = flowItem.findViewById((R.id.service_img));
				TextView imgServiceDesc = flowItem.findViewById(R.id.service_desc);

				Integer service_icon_resource_id = 0;
				String icon = "";
				// The drawable name is built as "service_<id>_dark" or "service_<id>_light".
				// getIdentifier returns 0 if no such drawable exists. Services do not fall back to
				// the light icon in the dark theme. Payments do.
				if( activity.app.isDarkThemeActive() ) {
					icon = "service_" + serviceItem.serviceId + "_dark";
					service_icon_resource_id = activity.getResources().getIdentifier(icon, "drawable", "de.briremex.benzinpreisblitz");
				} else {
					icon = "service_" + serviceItem.serviceId + "_light";
					service_icon_resource_id = activity.getResources().getIdentifier(icon, "drawable", "de.briremex.benzinpreisblitz");
				}

				// Wenn kein Icon vorhanden den Servicenamen vorn weg in einer kommagetrennten Liste zur Anzeige aufnehmen
				if( service_icon_resource_id == 0 && !service_name.isEmpty() ) {
					if( !missing_services.isEmpty() ) {
						missing_services += ", ";
					}
					missing_services += service_name;
				} else if( service_icon_resource_id != 0 ) {
					imgServiceImg.setImageResource(service_icon_resource_id);
					imgServiceDesc.setText(service_name);

					// Flow links its children by view id. Every inflated item carries the same
					// layout ids, so each one needs a fresh id before it is referenced.
					flowItem.setId(View.generateViewId());
					clServices.addView(flowItem);
					service_ids.add(flowItem.getId());
				}
			}
			// This must run after all items have been added to clServices. Otherwise Flow would
			// reference ids with no matching view.
			flowServices.setReferencedIds(AppUtils.toIntArray(service_ids));

			if( missing_services.isEmpty() ) {
				tvServices.setVisibility(View.GONE);
			} else {
				tvServices.setText(missing_services);
			}

			// Zahlarten
			List<Integer> pay_ids = new ArrayList<>();
			String missing_pays = "";
			for(PaymentMethod zahlart : station.features) {
				String pay_name = zahlart.getLocalizedName(activity);
				View flowItem = inflater.inflate(R.layout.flow_item_pay, null);
				ImageView imgZahlartImg = flowItem.findViewById((R.id.pay_img));
				TextView imgZahlartDesc = flowItem.findViewById(R.id.pay_desc);
				Integer pay_icon_resource_id = 0;
				String icon;
				if(activity.app.isDarkThemeActive()) {
					icon = "pay_" + zahlart.paymentId + "_dark";
					pay_icon_resource_id = activity.getResources().getIdentifier(icon, "drawable", "de.briremex.benzinpreisblitz");
				}
				// This also covers the light theme, and the dark theme when no dark variant
				// exists.
				if( pay_icon_resource_id == 0 ) {
					icon = "pay_" + zahlart.paymentId + "_light";
					pay_icon_resource_id = activity.getResources().getIdentifier(icon, "drawable", "de.briremex.benzinpreisblitz");
				}

				// Wenn kein Icon vorhanden den Servicenamen vorn weg in einer kommagetrennten Liste zur Anzeige aufnehmen
				if( pay_icon_resource_id == 0 && !pay_name.isEmpty() ) {
					if( !missing_pays.equals("") ) {
						missing_pays += ", ";
					}
					missing_pays += pay_name;
				} else if( pay_icon_resource_id != 0) {
					imgZahlartImg.setImageResource(pay_icon_resource_id);
					imgZahlartDesc.setText(pay_name);

					flowItem.setId(View.generateViewId());
					clZahlarten.addView(flowItem);
					pay_ids.add(flowItem.getId());
				}
			}
			flowZahlArten.setReferencedIds(AppUtils.toIntArray(pay_ids));


			if( missing_pays.isEmpty() ) {
				tvZahlArten.setVisibility(View.GONE);
			} else {
				tvZahlArten.setText(missing_pays);
			}

			// Öffnungszeiten
			List<OpeningHoursAdapter.OpeningHours> opening_times = new ArrayList<>();
			// Each day code needs a string resource "wday_<code>", for example "wday_10". Days
			// whose opening-hours string is empty get no row.
			List<Integer> allDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 10);
			for(Integer openingDay : allDays) {
				String times = station.getOpeningHours(openingDay);
				if( !times.isEmpty() ) {
					Integer resource_id = getResources().getIdentifier("wday_"+openingDay, "string", "de.briremex.benzinpreisblitz");
					opening_times.add(new OpeningHoursAdapter.OpeningHours(openingDay, getString(resource_id), times));
				}
			}

			lvOpeningHours.setAdapter(new OpeningHoursAdapter(getActivity(), opening_times));
			AppUtils.setListViewHeightToContent(lvOpeningHours);

			if( station.verified ) {
				ivIstPubIcon.setVisibility(View.GONE);
				tvIstPubDescription.setVisibility(View.GONE);
			}

			// The volatility figure is the distance field of the price matching the active
			// search's fuel type. If several match, the last one wins. A value of 0 hides both the
			// icon and the text.
			int selectedFuelType = activity.app.activeSearch.fuelType;
			int islVol = 0;
			for(FuelPrice fuelPrice : station.prices) {
				if (fuelPrice.fuelType == selectedFuelType) {
					islVol = fuelPrice.volatility;
				}
			}
			AppUtils.log(TAG, "volatility "+islVol);
			if( islVol == 0 ) {
				ivIstVolIcon.setVisibility(View.GONE);
				tvIstVolDescription.setVisibility(View.GONE);
			} else {
				tvIstVolDescription.setText(getString(R.string.detail_ist_vol_desc2, islVol));
			}

			if( !station.comment.isEmpty() ) {
				tvLastUpdateDescription.setText(activity.getString(R.string.detail_last_update_desc) + " " + station.comment);
			} else {
				// Anzeige ausblenden
				ivLastUpdate.setVisibility(View.GONE);
				tvLastUpdateDescription.setVisibility(View.GONE);
			}

			// Buttons
			shareButton = view.findViewById(R.id.share);
			rydPayButton = view.findViewById(R.id.ryd_pay);
			navigateButton = view.findViewById(R.id.navigiere);
			favoriteButton = view.findViewById(R.id.favorit);
			changesetButton = view.findViewById(R.id.changeset);

			chartSpinner = view.findViewById(R.id.detail_chart_spinner);
			chartConfigButton = view.findViewById(R.id.detail_chart_config);
			chartFullscreenButton = view.findViewById(R.id.detail_chart_fullscreen);

			// Button listeners
			navigateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					station.openNavigation(activity);
				}
			});

			if( listener.isFavorite(station.stationId) ) {
				favoriteButton.setImageResource(R.drawable.ic_action_star_yellow_36);
			}

			favoriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String msg = "";
					// A null result is treated as the favorite limit being reached. Otherwise the
					// new state is read back from the listener to choose the star icon.
					if( listener.toggleFavorite(station.stationId) == null ) {
						msg = getString(R.string.favorit_limit_reached);
					} else if( listener.isFavorite(station.stationId) ) {
						// Favorit hinzugefügt
						favoriteButton.setImageResource(R.drawable.ic_action_star_yellow_36);
						msg = getString(R.string.favorit_add);
					} else {
						// Favorit entfernt
						if( activity.app.isDarkThemeActive() ) {
							favoriteButton.setImageResource(R.drawable.ic_action_star_dark_36);
						} else {
							favoriteButton.setImageResource(R.drawable.ic_action_star_light_36);
						}
						msg = getString(R.string.favorit_remove);
					}

					Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
					toast.show();

					// Wurde eine österreichische Station markiert?
					if( activity.prefs.getString("favorit_austria_hint", "0").equals("0") && station.brandId == 2 ) {

						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(getString(R.string.favorit_austria_hint_title));
						builder.setMessage(getString(R.string.favorit_austria_hint_message));

						String positiveText = "Ok";
						builder.setPositiveButton(positiveText,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
										pref.edit().putString("favorit_austria_hint", "1").apply();
									}
								});

						builder.show();
					}
				}
			});

			changesetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(activity, ChangesetActivity.class);
					intent.putExtra("tanke_id", station.stationId);
					startActivity(intent);
				}
			});

			// Button zur Zahlungsabwicklung einrichten
			AppUtils.log(TAG, "ryd_id "+station.pid);

			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			if( !station.hasPid() ) {
				rydPayButton.setVisibility(View.INVISIBLE);
			} else {
				rydPayButton.setVisibility(View.VISIBLE);
				rydPayButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						station.openApiPage(activity);

						// log event
						activity.app.logEvent("ryd_pay_initiate", null);
					}
				});
			}

			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					String shareBody = "https://"+getString(R.string.info_url)+station.note;
					share.putExtra(Intent.EXTRA_TEXT, shareBody);

					String sendText = getString(R.string.nav_drawer_share);
					startActivity(Intent.createChooser(share, sendText));
				}
			});

			// Webview initialisieren
			webView = view.findViewById(R.id.detailwebview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setNetworkAvailable(activity.isNetworkConnected());
			// An alpha of 1 out of 255 makes the background almost fully transparent.
			webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
			webView.setWebViewClient(new WebViewClient() {
				@SuppressWarnings("deprecation")
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					view.stopLoading();
					if(errorCode == WebViewClient.ERROR_TIMEOUT) {
						view.loadData("timeout", "text/html", "utf-8");
					} else if(errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
						view.loadData("no internet connection", "text/html", "utf-8");
					} else {
						view.loadData("unknown error", "text/html", "utf-8");
					}

					AppUtils.log(TAG, "onReceivedError "+errorCode);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if( activity.isNetworkConnected() ) {
						AppUtils.log(TAG, "isconnected");
						return false;
					} else {
						view.loadData("no internet connection", "text/html", "utf-8");
						return true;
					}
				}
			});

			// Fuellen des spinners für die Tageszahl
			String daysPref = prefs.getString("chart_days", "3");

			List<String> spinnerArray = new ArrayList<String>();
			spinnerArray.add(getContext().getString(R.string.detail_chart_button_1));
			spinnerArray.add(getContext().getString(R.string.detail_chart_button_3));
			spinnerArray.add(getContext().getString(R.string.detail_chart_button_7));
			spinnerArray.add(getContext().getString(R.string.detail_chart_button_28));
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			chartSpinner.setAdapter(spinnerArrayAdapter);
			// "1", "3" and "7" map to positions 0 to 2. Any other stored value selects the 28-day
			// entry. This order must match spinnerArray and the switch in onItemSelected.
			if( daysPref.equals("1") ) {
				chartSpinner.setSelection(0);
			} else if( daysPref.equals("3") ) {
				chartSpinner.setSelection(1);
			} else if( daysPref.equals("7") ) {
				chartSpinner.setSelection(2);
			} else {
				chartSpinner.setSelection(3);
			}

			// The spinner reports the initial selection once after layout. That first call stores
			// chart_days and loads the chart for the first time.
			chartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					Integer days = 1;
					switch (position) {
						case 0:
							days = 1;
							break;
						case 1:
							days = 3;
							break;
						case 2:
							days = 7;
							break;
						case 3:
							days = 28;
							break;
					}

					prefs.edit().putString("chart_days", days.toString()).commit();
					reloadChart();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			chartFullscreenButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), ChartActivity.class);
					intent.putExtra("tanke_id", station.stationId);
					startActivity(intent);
				}
			});

			chartConfigButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Hier das Popup mit den Anzeigemöglichkeiten bereitstellen
					FragmentManager fm = getActivity().getSupportFragmentManager();
					ChartConfigDialog fragment = new ChartConfigDialog();
					// The target fragment and request code 4711 let the dialog reach this
					// fragment.
					fragment.setTargetFragment(StationFragment.this, 4711);
					fragment.show(fm, "detail_chart_config");
				}
			});

			// Listener für die Preisliste
			final Integer pos_closed_f = pos_closed;
			lvPreise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only the row remembered in pos_closed reacts to a click. All other rows do
					// nothing.
					if (pos_closed_f != null && pos_closed_f == position) {
						// Eintrag mit Sorte 99 öffnet den Artikel
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://www.der-postillon.com/2016/11/vegan-benzin.html"));
						startActivity(i);
					}
				}
			});

			// Weitere Informationen aus den erweiterten Informationen der Tankstelle

			if( station.remarks == null || station.remarks.isEmpty() ) {
				tvRemarks.setVisibility(View.GONE);
				tvRemarksCaption.setVisibility(View.GONE);
			} else {
				tvRemarks.setText(station.remarks);
			}
		}

		return view;
	}

	public void onResume() {
		super.onResume();
		AppUtils.log(TAG, "onResume");

		// Deaktiviere Suche
		activity.currentFragmentId = pageIndex;
		// The catch covers hosts without an action bar.
		try {
			activity.getActionBar().setTitle(R.string.detail_title);
			activity.hideSearch();
		} catch (NullPointerException e) {
			// ignorieren
		}
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Lädt das Diagramm neu
	 */
	public void reloadChart() {
		// These defaults apply only until the spinner has stored chart_days.
		String days = prefs.getString("chart_days", "1");
		String prognose = prefs.getString("chart_prognose", "1");
		String sorte_setting = prefs.getString("chart_sorte", "current");
		String cs_value = activity.app.isDarkThemeActive() ? "dark" : "light";

		String sorte = "";
		// For any chart_sorte other than "current", the "s" parameter is sent empty.
		if( sorte_setting.equals("current") ) {
			Integer sorte_db_value = activity.app.activeSearch.fuelType;
			sorte = sorte_db_value.toString();
		}

		String lang = Locale.getDefault().getLanguage();

		Map<String, String> header = new HashMap<String, String>();
		// The header goes only with this loadUrl request, not with links followed inside the page.
		header.put("api-key", App.apiKey);

		if( activity.isNetworkConnected() ) {
			webView.loadData("loading...", "text/html", "utf-8");
			String url_base = App.apiBaseUrl;
			// Example: stationId 123, 3 days, language "de", prognose "1", fuel type 1, light
			// theme gives base + "/p/123/3/?l=de&p=1&s=1&cs=light&cc=" + countryCode.
			String url = url_base + "/p/" + station.stationId + "/" + days + "/" + "?l=" + lang + "&p=" + prognose + "&s=" + sorte + "&cs=" + cs_value + "&cc=" + App.countryCode;
			webView.loadUrl(url, header);
		} else {
			webView.loadData("no internet connection", "text/html", "utf-8");
		}
	}

	/**
	 * Makes a blocking network call, so it must run off the main thread, as SendAnswerTask does.
	 * It returns true only for a successful HTTP response. An IOException or any other status
	 * gives false. The try-with-resources closes the response.
	 */
	public Boolean postAnswer(Integer questionId, Boolean answer) {
		String url_base = App.apiBaseUrl;
		String url = url_base + "/q/";

		FormBody formBody = new FormBody.Builder()
				.add("t", ""+station.stationId)
				.add("q", questionId.toString())
				.add("a", answer.toString())
				.build();

		Request request = ApiClient.newRequestBuilder().url(url).post(formBody).build();

		try (Response response = ApiClient.getClient().newCall(request).execute()) {
			if( response.isSuccessful() ) {
				return true;
			}
		} catch (IOException e) {
			AppUtils.log(TAG, e.toString());
		}

		return false;
	}

	private class SendAnswerTask extends AsyncTask<Void, Void, Boolean> {
		public Boolean answer = false;
		public Integer questionId;

		public SendAnswerTask(Integer questionId, Boolean answer) {
			this.answer = answer;
			this.questionId = questionId;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return postAnswer(questionId, answer);
		}

		@Override
		protected void onPostExecute(final Boolean res) {
			onAnswerSent(res);
		}

		/**
		 * This is an empty hook. The result of sending is not used here.
		 */
		protected void onAnswerSent(final Boolean res) {
		}
	}

	FavoriteListener listener;
	public interface FavoriteListener {
		void showDetail(int tanke_id, String store);

		Boolean isFavorite(int tankeId);
		Boolean toggleFavorite(int tankeId);
	}
}
