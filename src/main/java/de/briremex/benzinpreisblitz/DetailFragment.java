/*
 * Builds the detail screen for one fuel station and wires its actions. onCreateView picks the
 * station from one of the AppBase lists named by the "store" argument, then fills in address,
 * prices, opening times, service and payment icons and remarks. It also sets up favourite,
 * navigation, error-report and ryd buttons, an optional yes/no question, and a WebView price
 * chart. Chart settings live in default SharedPreferences and are read back by loadChart, which
 * the spinner listener triggers. Question answers go to the API through AskinformationAsyncTask
 * and postData. App-indexing is started here and ended in onStop.
 */
package de.briremex.benzinpreisblitz;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Expects its host activity to implement the nested detail interface (checked in onAttach) and to
 * be a MainActivity, whose app, mClient and connectivity helpers it calls throughout.
 */
public class DetailFragment extends BaseFragment {
    private static final String TAG = DetailFragment.class.getSimpleName();

    /**
     * Identifier for this screen, copied into AppBase.fragment_id on creation and into
     * mainActivity.selected_fragment_id on resume.
     */
    public Integer fragment_id = 4;

    /**
     * Station being shown, picked in onCreateView; every listener and loadChart read it
     * afterwards.
     */
    private Tankstelle tanke;
    detail mCallback;
    MainActivity mainActivity;
    /**
     * mUrl, mTitle and mDescription are copied from the station so getAction can rebuild the same
     * indexing Action in onCreateView and onStop.
     */
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private WebView webview;
    private Button navigiere;
    private Button favorit;
    private Button fehler;
    private Spinner chart_spinner;
    private Button button_chart_config;
    private Button button_chart_fullscreen;
    SharedPreferences prefs;
    
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.name = "Detail";

        AppBase.fragment_id = fragment_id;
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu();

        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        Bundle args = getArguments();
        // The "store" argument picks the source list, and tanke_id is an index into that list, not
        // a station id.
        int tanke_id = args.getInt("tanke_id");
        if(args.getString("store").equals("favoriten")){
            tanke = AppBase.tankstellen_favoriten.get(tanke_id);
        }else if(args.getString("store").equals("deep")){
            // The deep-link list is always read at index 0 and tanke_id is ignored; the screen
            // name also changes so it can be told apart.
            this.name = "DeepDetail";
            tanke = AppBase.tankstellen_deep.get(0);
        }else if(args.getString("store").equals("map")){
            // If the map or default list is null, the bare inflated layout is returned and none of
            // the widgets, listeners or chart below are set up.
            if(AppBase.tankstellen_map == null){
                return rootView;
            }
            tanke = AppBase.tankstellen_map.get(tanke_id);
        }else{
            if(AppBase.tankstellen == null){
                return rootView;
            }
            tanke = AppBase.tankstellen.get(tanke_id);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());

        mUrl = tanke.url;
        mTitle = tanke.title;
        mDescription = tanke.description;

        TextView name = (TextView) rootView.findViewById(R.id.name);
        TextView adresse = (TextView) rootView.findViewById(R.id.adresse);
        TextView offentag = (TextView) rootView.findViewById(R.id.offentag);
        TextView offenzeit = (TextView) rootView.findViewById(R.id.offenzeit);
        ListView preislist = (ListView) rootView.findViewById(R.id.preislist);
        TextView zu = (TextView) rootView.findViewById(R.id.zu);

        // Icons
        TextView detail_ist_pub_desc = (TextView) rootView.findViewById(R.id.detail_ist_pub_desc);
        ImageView detail_ist_pub = (ImageView) rootView.findViewById(R.id.detail_ist_pub);
        TextView detail_ist_vol_desc = (TextView) rootView.findViewById(R.id.detail_ist_vol_desc);
        ImageView detail_ist_vol = (ImageView) rootView.findViewById(R.id.detail_ist_vol);
        ImageView detail_last_update = (ImageView) rootView.findViewById(R.id.detail_last_update);
        TextView detail_last_update_desc = (TextView) rootView.findViewById(R.id.detail_last_update_desc);

        // Services
        Flow service_flow = (Flow) rootView.findViewById(R.id.service_flow);
        ConstraintLayout service_layout = (ConstraintLayout) rootView.findViewById(R.id.services);
        TextView servicetext = (TextView) rootView.findViewById(R.id.servicetext);

        // Zahlarten
        TextView zahlartentext = (TextView) rootView.findViewById(R.id.zahlartentext);
        Flow zahlarten_flow = (Flow) rootView.findViewById(R.id.zahlarten_flow);
        ConstraintLayout zahlarten_layout = (ConstraintLayout) rootView.findViewById(R.id.zahlarten);
        TextView remarkscaption = (TextView) rootView.findViewById(R.id.remarkscaption);
        TextView remarks = (TextView) rootView.findViewById(R.id.remarks);

        // The ask-information prompt uses "yyyy-MM-dd" strings. The default "2000-01-01" lets a
        // user who has never answered pass the date check.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Date today = new Date(cal.getTimeInMillis());
        final String todayString = sdf.format(today);
        // hides counts dismissals since the last yes/no answer. answers is a space-separated list
        // of "stationId_questionId" tokens that have already been answered.
        String lastanswer = prefs.getString("askinformation_lastanswer", "2000-01-01");
        Integer hides = prefs.getInt("askinformation_hides2",0);
        final String answers = prefs.getString("askinformation_answers","");
        // cal moves from now to midnight of the last answer day plus two days. If parsing fails,
        // cal keeps the current instant, so lastanswerdate equals today and the date check below
        // fails.
        try {
            cal.setTime(sdf.parse(lastanswer));
            cal.add(Calendar.DATE, 2);
        }catch(ParseException ex){
            // nothing to do here
        }
        Date lastanswerdate = new Date(cal.getTimeInMillis());
        final View askinformation = rootView.findViewById(R.id.askinformation);
        final Button hide = (Button) rootView.findViewById(R.id.askinformation_hide);
        TextView question = (TextView) rootView.findViewById(R.id.askinformation_question);
        TextView yes = (TextView) rootView.findViewById(R.id.askinformation_yes);
        TextView no = (TextView) rootView.findViewById(R.id.askinformation_no);
        // The three click handlers below capture todayString and answers as they were when the
        // view was created.
        question.setText(tanke.question);
        
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dismissal counts up; at three the prompt stays hidden until a yes or no
                // resets the count to 0.
                int hides = prefs.getInt("askinformation_hides2", 0) + 1;
                prefs.edit().putInt("askinformation_hides2", hides).commit();
                prefs.edit().putString("askinformation_lastanswer", todayString).commit();
                askinformation.setVisibility(View.GONE);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString("askinformation_lastanswer", todayString).commit();
                // Appending " " plus the token keeps a space in front of every token, which the
                // containment check below relies on. Example: "" becomes " 12_3", then " 12_3
                // 45_6".
                prefs.edit().putString("askinformation_answers", answers + " " + tanke.id + "_" + tanke.question_id).commit();
                prefs.edit().putInt("askinformation_hides2", 0).commit();
                // The answer is sent off the main thread, and its result is ignored. The prompt
                // hides and a thank-you toast shows whether or not the post succeeds.
                new AskinformationAsyncTask(tanke.question_id, true).execute();
                Toast toast = Toast.makeText(getContext(),getString(R.string.thankyou),Toast.LENGTH_SHORT);
                toast.show();
                askinformation.setVisibility(View.GONE);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString("askinformation_lastanswer", todayString).commit();
                prefs.edit().putString("askinformation_answers", answers + " " + tanke.id + "_" + tanke.question_id).commit();
                prefs.edit().putInt("askinformation_hides2", 0).commit();
                new AskinformationAsyncTask(tanke.question_id, false).execute();
                Toast toast = Toast.makeText(getContext(),getString(R.string.thankyou),Toast.LENGTH_SHORT);
                toast.show();
                askinformation.setVisibility(View.GONE);
            }
        });
        // The prompt starts hidden and is shown only when all four conditions hold. The day check
        // passes from midnight of the second day after the last answer or dismissal. hides must be
        // below three. The pair must not already be answered. The question id must be positive.
        askinformation.setVisibility(View.GONE);
        // A space is appended to answers so the last token also matches with a space on both
        // sides. Example: " 12_3 45_6 " contains " 45_6 ", but a question 5 at station 4 would not
        // match "45_6".
        if(lastanswerdate.before(today) && hides < 3 && !(answers + " ").contains(" " + tanke.id+"_"+tanke.question_id + " ") && tanke.question_id > 0){
            askinformation.setVisibility(View.VISIBLE);
        }
        name.setText(tanke.getCaption());
        adresse.setText(tanke.strasse + " " + tanke.hnr + "\n" + tanke.plz + " " + tanke.ort);

        // Every price is copied into a new list for the adapter. The loop also records the index
        // of the last price whose sorte is 99, for the row click handler below.
        ArrayList<TankstellePreis> preise_selected = new ArrayList<TankstellePreis>();
        Integer pos_vegan_found = null;
        Integer pos = 0;
        for (TankstellePreis preis : tanke.preise) {
            preise_selected.add(preis);
            if(preis.sorte == 99){
                pos_vegan_found = pos;
            }
            pos++;
        }
        // Copied to a final local so the anonymous item-click listener can read it.
        final Integer pos_vegan = pos_vegan_found;

        preislist.setAdapter(new TankstellePreisAdapter(getLifecycleActivity(), preise_selected,mainActivity.app));
        // The price list sits inside the scrolling detail layout, so its height is set from its
        // rows rather than letting it scroll by itself.
        Utility.setListViewHeightBasedOnChildren(preislist);

        if(!tanke.offen){
            zu.setVisibility(View.VISIBLE);
        }

        // getZeiten takes 1 to 7 for Monday to Sunday and 10 for holidays, matching the labels
        // paired with each below. An empty string means no times for that day.
        String openTimesMonday = tanke.getZeiten(1);
        String openTimesTuesday = tanke.getZeiten(2);
        String openTimesWednesday = tanke.getZeiten(3);
        String openTimesThursday = tanke.getZeiten(4);
        String openTimesFriday = tanke.getZeiten(5);
        String openTimesSaturday = tanke.getZeiten(6);
        String openTimesSunday = tanke.getZeiten(7);
        String openTimesHoliday = tanke.getZeiten(10);
        // The labels and the times are built as two parallel columns, each row ending in "\n", so
        // both TextViews stay line-aligned. Example: only Monday and Sunday set gives days
        // "Mon:\nSun:\n" and two matching time lines.
        String days = "";
        String openTimes = "";
        if(!openTimesMonday.equals("")){
            days = days + getString(R.string.monday) + ":\n";
            openTimes = openTimes + openTimesMonday + "\n";
        }
        if(!openTimesTuesday.equals("")){
            days = days + getString(R.string.tuesday) + ":\n";
            openTimes = openTimes + openTimesTuesday + "\n";
        }
        if(!openTimesWednesday.equals("")){
            days = days + getString(R.string.wednesday) + ":\n";
            openTimes = openTimes + openTimesWednesday + "\n";
        }
        if(!openTimesThursday.equals("")){
            days = days + getString(R.string.thursday) + ":\n";
            openTimes = openTimes + openTimesThursday + "\n";
        }
        if(!openTimesFriday.equals("")){
            days = days + getString(R.string.friday) + ":\n";
            openTimes = openTimes + openTimesFriday + "\n";
        }
        if(!openTimesSaturday.equals("")){
            days = days + getString(R.string.saturday) + ":\n";
            openTimes = openTimes + openTimesSaturday + "\n";
        }
        if(!openTimesSunday.equals("")){
            days = days + getString(R.string.sunday) + ":\n";
            openTimes = openTimes + openTimesSunday + "\n";
        }
        if(!openTimesHoliday.equals("")){
            days = days + getString(R.string.holiday) + ":\n";
            openTimes = openTimes + openTimesHoliday + "\n";
        }

        // Services
        List<Integer> service_ids = new ArrayList<Integer>();
        String service_overflow = "";
        for (TankstelleService service : tanke.services) {

            String print_service = service.getName(mainActivity);

            // Each service becomes a small icon-and-label view added to service_layout. Only views
            // registered with service_flow are arranged by the Flow helper.
            View item = inflater.inflate(R.layout.flow_item_service,null);
            ImageView img = item.findViewById(R.id.service_img);
            TextView desc = item.findViewById(R.id.service_desc);

            // getIdentifier returns 0 when no drawable of that name exists. Services look only for
            // the variant matching the current theme, with no fallback.
            Integer rid = 0;
            if (mainActivity.app.dark_theme_active()) {
                rid = mainActivity.getResources().getIdentifier("service_" + service.id + "_dark", "drawable", "de.briremex.benzinpreisblitz");
            } else {
                rid = mainActivity.getResources().getIdentifier("service_" + service.id + "_light", "drawable", "de.briremex.benzinpreisblitz");
            }

            // A service with no icon but a name goes into a comma-separated text line instead.
            // Example: two such services "A" and "B" give "A, B".
            if(rid == 0 && !print_service.equals("")){
                if(!service_overflow.equals("")){
                    service_overflow = service_overflow + ", ";
                }
                service_overflow = service_overflow + print_service;
            }else {
                img.setImageResource(rid);
                desc.setText(print_service);
                // Flow references children by id, so each inflated item needs a unique generated
                // id before it is added and recorded.
                item.setId(View.generateViewId());
                service_layout.addView(item);
                service_ids.add(item.getId());
            }
        }
        service_flow.setReferencedIds(Utility.convertIntegers(service_ids));
        // The overflow text line is hidden when every service got an icon.
        if(service_overflow.equals("")){
            servicetext.setVisibility(View.GONE);
        }else{
            servicetext.setText(service_overflow);
        }

        // Zahlarten
        List<Integer> zahlarten_ids = new ArrayList<Integer>();
        String zahlarten_overflow = "";
        for (TankstellePaymethod zahlart : tanke.zahlarten) {
            String print_zahlart = zahlart.getName(mainActivity);
            View item = inflater.inflate(R.layout.flow_item_pay,null);
            ImageView img = item.findViewById(R.id.pay_img);
            TextView desc = item.findViewById(R.id.pay_desc);
            Integer rid = 0;
            // Unlike services, payment methods try the dark icon first in dark theme and fall back
            // to the light one when it is missing.
            if (mainActivity.app.dark_theme_active()) {
                rid = mainActivity.getResources().getIdentifier("pay_" + zahlart.id + "_dark", "drawable", "de.briremex.benzinpreisblitz");
            }
            if(rid == 0){
                rid = mainActivity.getResources().getIdentifier("pay_" + zahlart.id + "_light", "drawable", "de.briremex.benzinpreisblitz");
            }
            if(rid == 0 && !print_zahlart.equals("")){
                if(!zahlarten_overflow.equals("")){
                    zahlarten_overflow = zahlarten_overflow + ", ";
                }
                zahlarten_overflow = zahlarten_overflow + print_zahlart;
            }else {
                img.setImageResource(rid);
                desc.setText(print_zahlart);
                item.setId(View.generateViewId());
                zahlarten_layout.addView(item);
                zahlarten_ids.add(item.getId());
            }
        }
        // Same layout as the services: icons are placed through the Flow, and names without an
        // icon go into the text line, which is hidden when empty.
        zahlarten_flow.setReferencedIds(Utility.convertIntegers(zahlarten_ids));
        if(zahlarten_overflow.equals("")){
            zahlartentext.setVisibility(View.GONE);
        }else{
            zahlartentext.setText(zahlarten_overflow);
        }

        offentag.setText(days);
        offenzeit.setText(openTimes);

        // The icon and caption are hidden when tanke.pub is true and kept when it is false.
        if(tanke.pub){
            detail_ist_pub.setVisibility(View.GONE);
            detail_ist_pub_desc.setVisibility(View.GONE);
        }

        // The vol icon and caption are kept if at least one price has vol set.
        Boolean has_vol = false;
        for (TankstellePreis preis : tanke.preise) {
            if(preis.vol){
                has_vol = true;
            }
        }
        if(!has_vol){
            detail_ist_vol.setVisibility(View.GONE);
            detail_ist_vol_desc.setVisibility(View.GONE);
        }

        // An empty update_human hides both the last-update icon and its caption.
        if(!tanke.update_human.equals("")){
            detail_last_update_desc.setText(mainActivity.getString(R.string.detail_last_update_desc)+" "+tanke.update_human);
        }else{
            detail_last_update.setVisibility(View.GONE);
            detail_last_update_desc.setVisibility(View.GONE);
        }

        final Button ryd = (Button) rootView.findViewById(R.id.ryd_pay);
        navigiere = (Button) rootView.findViewById(R.id.navigiere);
        favorit = (Button) rootView.findViewById(R.id.favorit);
        fehler = (Button) rootView.findViewById(R.id.changeset);
        chart_spinner = (Spinner) rootView.findViewById(R.id.detail_chart_spinner);
        button_chart_config = (Button) rootView.findViewById(R.id.detail_chart_config);
        button_chart_fullscreen = (Button) rootView.findViewById(R.id.detail_chart_fullscreen);

        navigiere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tanke.navigateto(mainActivity);
            }
        });

        // The filled star is set only when the station is already a favourite. Otherwise the
        // layout's own drawable stays until the first toggle.
        if(mCallback.is_favorit(tanke.id)){
            favorit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_star_yellow_36, 0, 0, 0);
        }
        favorit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toast_message = "";
                // favorit_toggle returns null when the favourite limit stops an addition.
                // Otherwise is_favorit is asked again to learn which way the toggle went.
                Boolean favorit_new_set = mCallback.favorit_toggle(tanke.id);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());
                if(favorit_new_set == null){
                    toast_message = getString(R.string.favorit_limit_reached);
                }else if(mCallback.is_favorit(tanke.id)){
                    favorit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_star_yellow_36, 0, 0, 0);
                    toast_message = getString(R.string.favorit_add);
                }else{
                    if(mainActivity.app.dark_theme_active()){
                        favorit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_star_dark_36, 0, 0, 0);
                    }else{
                        favorit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_star_light_36, 0, 0, 0);
                    }
                    toast_message = getString(R.string.favorit_remove);
                }
                Toast toast = Toast.makeText(getLifecycleActivity(), toast_message, Toast.LENGTH_LONG);
                toast.show();
                // The hint dialog appears after a toggle in either direction while the stored flag
                // is "0" and quelle is 2. Only pressing Ok stores "1", so dismissing it another
                // way lets it appear again.
                String favorit_austria_hint = settings.getString("favorit_austria_hint", "0");
                if(favorit_austria_hint.equals("0") && tanke.quelle == 2){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainact);
                    builder.setTitle(getString(R.string.favorit_austria_hint_title));
                    builder.setMessage(getString(R.string.favorit_austria_hint_message));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());
                            settings.edit().putString("favorit_austria_hint", "1").apply();
                        }
                    });
                    builder.show();
                }
            }
        });
        fehler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainActivity, ChangesetActivity.class);
                i.putExtra("tanke_id", tanke.id);
                startActivity(i);
            }
        });

        // ryd pay
        Utility.logd(TAG,"ryd_id "+tanke.ryd_id);
        // INVISIBLE rather than GONE keeps the button's space in the layout. The click listener is
        // attached only when ryd_possible is true.
        if (!tanke.ryd_possible()) {
            ryd.setVisibility(Button.INVISIBLE);
        } else {
            ryd.setVisibility(Button.VISIBLE);
            ryd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tanke.launch_ryd(mainActivity);
                    mainActivity.app.analytics_logEvent("ryd_pay_initiate", null);
                }
            });
        }

        webview = (WebView) rootView.findViewById(R.id.detailwebview);

        WebSettings detail_webSettings = webview.getSettings();
        // JavaScript is enabled for the chart page loaded by loadChart.
        detail_webSettings.setJavaScriptEnabled(true);
        // The WebView's network flag is set once from the connectivity at creation. loadChart and
        // the client below check connectivity again each time.
        webview.setNetworkAvailable(mainActivity.is_connected());
        // Alpha 1 of 255 leaves the WebView background almost transparent, so the fragment's own
        // background shows through.
        webview.setBackgroundColor(Color.argb(1, 255, 255, 255));
        webview.setWebViewClient(new WebViewClient() {

            // Load all links in webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While offline, the link is replaced with a plain message and true cancels it.
                // Returning false lets the WebView load the link itself.
                if (!mainActivity.is_connected()) {
                    view.loadData("no internet connection","text/html","utf-8");
                    return true;
                }else{
                    Utility.logd(TAG,"isconnected");
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                view.stopLoading();
                // -8 and -2 are WebViewClient.ERROR_TIMEOUT and ERROR_HOST_LOOKUP. Each is shown
                // as short text in place of the failed page.
                if(errorCode == -8){
                    view.loadData("timeout","text/html","utf-8");
                }else if(errorCode == -2){
                    view.loadData("no internet connection", "text/html", "utf-8");
                }else{
                    view.loadData("unknown error", "text/html", "utf-8");
                }
                Utility.logd(TAG,"onReceivedError "+errorCode);
                return;
            }
        });

        // Chart
        String chart_days = prefs.getString("chart_days", "3");
        // Spinner positions 0 to 3 match 1, 3, 7 and 28 days, in the same order as the mapping in
        // the listener below.
        List<String> chart_options = new ArrayList<String>();
        chart_options.add(getContext().getString(R.string.chart_button_1));
        chart_options.add(getContext().getString(R.string.chart_button_3));
        chart_options.add(getContext().getString(R.string.chart_button_7));
        chart_options.add(getContext().getString(R.string.chart_button_28));
        ArrayAdapter<String> chart_spinner_arrayadapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, chart_options);
        chart_spinner_arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chart_spinner.setAdapter(chart_spinner_arrayadapter);
        // Maps the stored day count to a spinner position, defaulting to "3". Any other value,
        // including "28", selects the last entry.
        if(chart_days.equals("1")){
            chart_spinner.setSelection(0);
        }else if(chart_days.equals("3")){
            chart_spinner.setSelection(1);
        }else if(chart_days.equals("7")){
            chart_spinner.setSelection(2);
        }else{
            chart_spinner.setSelection(3);
        }

        // The Spinner also reports its initial selection to this listener once laid out, so this
        // is where the chart first loads. Each selection stores the day count and reloads the
        // chart.
        chart_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: position 2 stores "7". Positions outside 0 to 3 would store the
                // starting value 1.
                Integer selected_days = 1;
                if(i == 0){
                    selected_days = 1;
                }else if(i == 1) {
                    selected_days = 3;
                }else if(i == 2) {
                    selected_days = 7;
                }else if(i == 3) {
                    selected_days = 28;
                }
                prefs.edit().putString("chart_days", selected_days.toString()).commit();
                loadChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        button_chart_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getLifecycleActivity(), ChartActivity.class);
                i.putExtra("tanke_id", tanke.id);
                startActivity(i);
            }
        });

        // The dialog gets this fragment as its target with request code 4711, so it can refer back
        // to it after changing chart settings.
        button_chart_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getLifecycleActivity().getSupportFragmentManager();
                DetailChartconfigDialogFragment dialogFragment = new DetailChartconfigDialogFragment();
                dialogFragment.setTargetFragment(DetailFragment.this,4711);
                dialogFragment.show(fm, "detail_chart_config");
            }
        });

        // The client is connected on every view creation. The indexing view is started only when
        // the station has a URL, and onStop ends it.
        mainActivity.mClient.connect();
        if(!mUrl.equals("")){
            AppIndex.AppIndexApi.start(mainActivity.mClient, getAction());
        }

        preislist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // pos_vegan is null when no price has sorte 99. Otherwise only a tap on that row
                // opens the external page in a browser.
                if(pos_vegan != null && pos_vegan == i){
                    Intent a = new Intent(Intent.ACTION_VIEW);
                    a.setData(Uri.parse("https://www.der-postillon.com/2016/11/vegan-benzin.html"));
                    startActivity(a);
                }
            }
        });

        // Remarks
        String remarks_text = tanke.remark;
        // Both the remark and its caption are hidden when the remark is null or empty.
        if(remarks_text != null && !remarks_text.equals("")){
            remarks.setText(tanke.remark);
        }else{
            remarks.setVisibility(View.GONE);
            remarkscaption.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // webview is null when onCreateView returned early, so it is checked before reloading.
        if(webview != null){
            webview.reload();
        }
    }

    /**
     * Builds the chart URL from the stored settings and loads it with the api-key header. The
     * defaults here ("1" day, prognose "1", "current" sorte) apply when the preferences were never
     * written.
     */
    public void loadChart(){
        String chart_days = prefs.getString("chart_days", "1");
        String chart_prognose = prefs.getString("chart_prognose", "1");
        String chart_sorte = prefs.getString("chart_sorte", "current");
        String current_theme = "light";
        if(mainActivity.app.dark_theme_active()){
            current_theme = "dark";
        }
        String prognose_preise = "";
        // The s parameter is sent only when the chart follows the current sorte, taken from the
        // "sorte" preference (default "11"); otherwise it is empty.
        if(chart_sorte.equals("current")){
            prognose_preise = prefs.getString("sorte", "11");
        }
        String current_lang = Locale.getDefault().getLanguage();
        Map<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("api-key", AppBase.api_key);
        if (mainActivity.is_connected()) {
            webview.loadData("loading...", "text/html", "utf-8");
            // Example: station id 42, "7" days, language "de", prognose "1", sorte "11", light
            // theme gives api_url + "/p/42/7/?l=de&p=1&s=11&cs=light".
            webview.loadUrl(AppBase.api_url + "/p/" + tanke.id + "/" + chart_days + "/?l=" + current_lang + "&p=" + chart_prognose + "&s=" + prognose_preise + "&cs=" + current_theme, customHeaders);
        } else {
            String summary = "no internet connection";
            webview.loadData(summary, "text/html", "utf-8");
        }
    }

    @Override
    public void onStop() {
        // Ends the indexing view begun in onCreateView, using a freshly built Action with the same
        // title, description and URL.
        if (mainact != null) {
            GoogleApiClient mClient = mainActivity.mClient;
            if (mClient != null && mTitle != null && mDescription != null) {
                AppIndex.AppIndexApi.end(mClient, getAction());
            }
        }
        super.onStop();
    }

    /**
     * Builds an app-indexing view Action for the station. Its Thing carries the title, description
     * and website_url + mUrl, and it is marked completed.
     */
    public Action getAction() {
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(Uri.parse(AppBase.website_url + mUrl))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();

    }

    /**
     * Fails fast with a descriptive ClassCastException when the host activity does not implement
     * detail, since onCreateView calls it without a check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement detail");
        }
    }

    /**
     * Callbacks the host activity provides. favorit_toggle returns null when the favourite limit
     * blocks an addition; is_favorit takes a station id.
     */
    public interface detail {
        void zeigedetail(int position, String action);
        Boolean favorit_toggle(int pos);
        Boolean is_favorit(int pos);
    }

    /**
     * Runs postData for one question answer on a background thread. The returned success flag is
     * not used by onPostExecute.
     */
    private class AskinformationAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public Boolean antwort = false;
        public Integer q = 0;

        public AskinformationAsyncTask(Integer q, Boolean antwort){
            this.antwort = antwort;
            this.q = q;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean questionanswer = postData(this.q, this.antwort);
            return questionanswer;
        }

        @Override
        protected void onPostExecute(Boolean questionanswer) {

        }
    }

    /**
     * Posts the station id (t), question id (q) and answer (a, "true" or "false") as a URL-encoded
     * form to api_url + "/q/" with the api-key header. It returns true once execute finishes
     * without throwing, whatever the HTTP status, and false on an IOException. It must run off the
     * main thread, so it is called only from AskinformationAsyncTask.
     */
    public Boolean postData(Integer q, Boolean answer) {
        // Create a new HttpClient and Post Header
        CloseableHttpClient httpclient = HttpClientBuilder.create().build();
        String api_url = AppBase.api_url + "/q/";

        HttpPost httppost = new HttpPost(api_url);

        DateFormat.format("dd.MM.yyyy hh:mm", new java.util.Date().getTime());

        // The User-Agent carries the package name and version name in parentheses.
        httppost.setHeader("User-Agent", "Apache-HttpClient/"+AppBase.package_name+" ("+AppBase.version_name+")");
        httppost.setHeader("api-key", AppBase.api_key);

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("t", "" + this.tanke.id));
            nameValuePairs.add(new BasicNameValuePair("q", q.toString()));
            nameValuePairs.add(new BasicNameValuePair("a", answer.toString()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            httpclient.execute(httppost);

            return true;

        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // The client is closed in every case, and a failure while closing is ignored so the
            // true or false result still stands.
            try {
                httpclient.close();
            } catch (IOException e) {
                // nothing to do here
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as selected again each time it returns to the foreground.
        mainActivity.selected_fragment_id = fragment_id;
        Utility.logd(TAG,"onResume start");

        // The NullPointerException from a missing action bar is swallowed, so the title is just
        // left unchanged.
        try {
            ActionBar ab = mainActivity.getActionBar();
            ab.setTitle(R.string.detail_title);
        }catch(NullPointerException e){
        }
    }
}
