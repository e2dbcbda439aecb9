/*
 * Holds one fuel station: public fields for identity, address, contact, coordinates and status,
 * plus lists of prices, opening times, services and payment methods that callers fill through the
 * add methods after construction. Lookups read these lists together with shared AppBase settings.
 * Prices are picked by fuel code, with an optional fallback to alternative fuels. The numeric land
 * code becomes an ISO code, a localized country name and a currency symbol. The object also drives
 * UI actions: it starts a map intent or a Custom Tab, and it draws its own map marker bitmap from
 * a layout, coloured by its open, cheapest and most expensive flags.
 */
package de.briremex.benzinpreisblitz;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class Tankstelle {

    /**
     * Colour flags read by createCustomMarkerIcon. A closed station is grey whatever these say,
     * and guenstigste is checked before teuerste, so green wins when both are set.
     */
    public Boolean guenstigste = false;
    public Boolean teuerste = false;

    // ids
    public int id;
    public String name;
    public String marke;

    // address
    public String plz;
    public String ort;
    public String strasse;
    public String hnr;

    // contact
    public String tel;
    public String url;
    public String title;
    public String description;

    // GPS coords
    public Double lat;
    public Double lon;
    /**
     * The list adapter prints this with a km suffix and computes entfernung() only when this is
     * null.
     */
    public Double entf;

    // status
    public String update_human;
    public Boolean offen, favorit;

    /**
     * ryd_possible treats both the empty string and the literal text "null" as having no id.
     */
    public String ryd_id;

    public String remark;
    public String question;
    public Integer question_id;

    /**
     * The list adapter colours the price update time by age only when this equals 2.
     */
    public Integer quelle;
    /**
     * Numeric country code that getCountryIso2 and getCountryCurrency translate through their
     * switch statements.
     */
    public Integer land;

    /**
     * The list adapter shows its pub icon when this is false and hides it when true.
     */
    public Boolean pub;


    // sub data
    public List<TankstellePreis> preise = new ArrayList<>();
    public List<TankstelleZeit> zeiten = new ArrayList<>();
    public List<TankstelleService> services = new ArrayList<>();
    public List<TankstellePaymethod> zahlarten = new ArrayList<>();

	private final static String TAG = Tankstelle.class.getSimpleName();

    /**
     * Copies each argument into the field of the same name. lat, lon and entf arrive as primitives
     * and are boxed, so they are non-null right after construction.
     */
    public Tankstelle (int id,
                       String name,
                       String marke,
                       String plz,
                       String ort,
                       String strasse,
                       String hnr,
                       double lat,
                       double lon,
                       double entf,
                       Boolean offen,
                       String title,
                       String tel,
                       String description,
                       String url,
                       Boolean favorit,
                       Integer quelle,
                       Integer land,
                       String question,
                       Integer question_id,
                       String remark,
                       Boolean pub,
                       String update_human,
                       String ryd_id
    ){
        this.id = id;
        this.name = name;
        this.marke = marke;
        this.plz = plz;
        this.ort = ort;
        this.strasse = strasse;
        this.hnr = hnr;
        this.tel = tel;

        // lat lon
        this.lat = lat;
        this.lon = lon;
        this.entf = entf;

        // is open
        this.offen = offen;
        this.title = title;
        this.description = description;
        this.url = url;
        this.favorit = favorit;
        this.quelle = quelle;
        this.land = land;

        this.question = question;
        this.question_id = question_id;
        this.remark = remark;
        this.pub = pub;

        this.update_human = update_human;
        this.ryd_id = ryd_id;
    }

    /**
     * Generic brand labels, compared case-insensitively, give way to the station name when the
     * name is not empty. For example, marke "Freie Tankstelle" with name "Am Markt" returns "Am
     * Markt". An empty marke also returns the name, and any other marke is returned as is.
     */
    public String getCaption() {
        if ((marke.toLowerCase().equals("tankstelle") || marke.toLowerCase().equals("freie tankstelle") || marke.toLowerCase().equals("freie") || marke.toLowerCase().equals("frei") || marke.toLowerCase().equals("markenfreie ts")) && !name.isEmpty()) {
            return name;
        }
        else
        if (marke.isEmpty())
            return name;
        else
        return marke;
    }

    /**
     * Location.distanceTo gives metres, so dividing by 1000 yields kilometres: 2500 m becomes 2.5.
     * With no current location in AppBase the result is 0, not an error.
     */
    public Float entfernung() {
        if (AppBase.location != null) {
            Location to = new Location("Tanke");
            to.setLatitude(lat);
            to.setLongitude(lon);
            return AppBase.location.distanceTo(to)/1000;
        }
        else {
            return (float)0;
        }
    }

    /**
     * Looks up the string resource "country_" + ISO code in the app package. If no such resource
     * exists, getIdentifier returns 0 and getString throws; the catch turns that into an empty
     * string. An unmapped land code does the same, because it looks up "country_" with no code.
     */
    public String getCountry(Context context){
        String c= "";
        String iso = getCountryIso2();

        try {
            Resources res = context.getResources();
            Integer name = res.getIdentifier("country_" + iso, "string", "de.briremex.benzinpreisblitz");

            c = context.getString(name);
        }
        catch(Exception ex){
            c="";
        }

        return c;
    }

    /**
     * Maps land to a lower-case two-letter code, for example 1 to "de" and 40 to "cy". Any code
     * not listed returns an empty string, which callers use as a key and for the French address
     * order.
     */
    public String getCountryIso2(){
        String c= "";

        switch (land) {
            case 1:
                c = "de";
                break;

            case 2:
                c = "at";
                break;

            case 3:
                c = "ch";
                break;

            case 6:
                c = "nl";
                break;

            case 7:
                c = "fr";
                break;

            case 8:
                c = "be";
                break;

            case 11:
                c = "pl";
                break;

            case 12:
                c = "dk";
                break;

            case 14:
                c = "it";
                break;

            case 17:
                c = "es";
                break;

            case 20:
                c = "lu";
                break;

            case 21:
                c = "pt";
                break;

            case 19:
                c = "hr";
                break;

            case 22:
                c = "si";
                break;

            case 23:
                c = "hu";
                break;

            case 27:
                c = "gr";
                break;

            case 26:
                c = "cz";
                break;

            case 36:
                c = "li";
                break;

            case 34:
                c = "ad";
                break;

            case 40:
                c = "cy";
                break;

            default:
                break;
        }

        return c;
    }

    /**
     * Starts from "€", so every code not listed, and every listed euro country, yields the euro
     * sign. Only 12, 11, 3, 36, 23 and 26 give another symbol; 3 and 36 share "sFr".
     */
    public String getCountryCurrency(){
        String c= "€";

        switch(land){
            case 40:
                c = "€";
                break;

            case 39:
                c = "€";
                break;

            case 22:
                c = "€";
                break;

            case 20:
                c = "€";
                break;

            case 21:
                c = "€";
                break;

            case 19:
                c = "€";
                break;

            case 17:
                c = "€";
                break;

            case 14:
                c = "€";
                break;

            case 12:
                c = "dkr";
                break;

            case 8:
                c = "€";
                break;

            case 11:
                c = "Zł";
                break;

            case 6:
                c = "€";
                break;

            case 7:
                c = "€";
                break;

            case 3:
                c = "sFr";
                break;

            case 1:
                c = "€";
                break;

            case 23:
                c = "Ft";
                break;

            case 36:
                c = "sFr";
                break;

            case 26:
                c = "Kč";
                break;


            case 2:
                c = "€";
                break;
        }

        return c;
    }

    /**
     * Returns the fuel codes of the station's country list that have no price entry yet, in list
     * order. For example, list {"11","12","13"} with only fuel 11 priced returns {"12","13"}.
     */
    public String[] get_sorte_not_found()  {
        String[] sorte_all;

        // check if country has already defined fuel list
        if(AppBase.land_fuel_search.containsKey(getCountryIso2())){
            sorte_all = AppBase.land_fuel_all.get(getCountryIso2());
        }
        else{
            sorte_all = AppBase.land_fuel_all.get("default");
        }


        String[] newArray;
        List<String> sorte = new ArrayList<>();

        String sorte_;
        for(int i=0;i<sorte_all.length;i++) {
            sorte_ = sorte_all[i];

            Boolean found = false;

            for (TankstellePreis price : preise) {
                // The list holds strings and sorte is numeric, so sorte is turned into text for
                // the comparison.
                if (sorte_.equals(price.sorte + "")) {

                    found = true;
                }
            }

            if (!found) {
                sorte.add(sorte_);
            }
        }

        newArray = new String[sorte.size()];
        sorte.toArray(newArray);

        return newArray;
    }

    public void addPreis(TankstellePreis p) {
        preise.add(p);
    }

    /**
     * Returns the first price whose sorte matches, or null when the station has no price for that
     * fuel.
     */
    public TankstellePreis getPreis(int sorte) {
        for(TankstellePreis p : preise) {
            if(p.sorte == sorte)
                return p;
        }

        return null;
    }

    /**
     * The exact fuel is always tried first. Only when it is missing and AppBase.show_alternative
     * is on are the configured alternatives tried in array order. For example, request 11 with
     * alternatives {12, 13} and only 13 priced returns the 13 price. The returned price's sorte
     * can therefore differ from the one asked for, which is why the adapters label rows from
     * p.getSorte.
     */
    public TankstellePreis getAltPreis(int sorte) {
        TankstellePreis t = getPreis(sorte);
        Integer s;

        if(AppBase.show_alternative && t == null) {

            if(AppBase.fuel_alternatives.containsKey(sorte)) {
                Integer[] posSorts = AppBase.fuel_alternatives.get(sorte);

                // first alternative fuel with a price wins
                for (int p=0; p<posSorts.length; p++) {
                    s = posSorts[p];

                    t = getPreis(s);
                    if (t != null)
                        break;
                }
            }
        }

        return t;
    }

    public void addZeit(TankstelleZeit z) {
        zeiten.add(z);
    }

    /**
     * Joins every opening interval for the given day as "auf - zu", separated by commas, for
     * example "06:00 - 12:00, 14:00 - 22:00". A day without entries gives an empty string.
     */
    public String getZeiten(int tag) {
        String str = "";

        for(TankstelleZeit z : zeiten) {
            if(z.tag == tag) {
                if(!str.equals(""))
                    str += ", ";
                str += z.auf + " - " + z.zu;
            }
        }

        return str;
    }

    public void addService(TankstelleService t) {
        services.add(t);
    }

    public void addZahlart(TankstellePaymethod t) {
        zahlarten.add(t);
    }

    /**
     * Builds a geo: URI according to the navigation_mode preference, which defaults to
     * "coordinates". Any other mode value leaves geo empty before it is parsed.
     */
    public void navigateto(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String mode = prefs.getString("navigation_mode", "coordinates");
        String geo = "";

        // address
        if(mode.equals("address") || mode.equals("old")) {
            // Address mode centres on the coordinates and searches for the encoded address text.
            // For France the house number comes before the street; elsewhere it follows the
            // street.
            geo = "geo:"+lat.toString()+","+lon.toString()+"?q=";

            if(getCountryIso2().equals("fr")){
                geo +=  Uri.encode(hnr + " " + strasse + ", " + plz + " " + ort + ", " + getCountry(context));
            }
            else{
                geo +=  Uri.encode(strasse + " " + hnr + ", " + plz + " " + ort + ", " + getCountry(context));
            }
        }
        else

        // coordinates
        if(mode.equals("coordinates")) {
            // Coordinate mode puts the position into the query, with the caption in brackets as
            // its label.
            geo = "geo:0,0?q=" + lat.toString() + "," + lon.toString() + Uri.encode("(" + getCaption() + ")");
        }

        Uri location = Uri.parse(geo);
        Intent locationActivity = new Intent(Intent.ACTION_VIEW, location);
        // Devices with no app that handles geo: URIs throw here, and the user gets a toast
        // instead.
        try {
            context.startActivity(locationActivity);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    context.getString(R.string.no_geo_intent),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when AppBase.use_ryd is on and ryd_id holds a real value.
     */
    public Boolean ryd_possible(){
        if(AppBase.use_ryd && !ryd_id.equals("null") && !ryd_id.equals(""))
            return true;
        else
            return false;
    };

    /**
     * Appends the station id as pid to the base URL from AppBase, with fixed partner and callback
     * parameters, and opens the result in a Custom Tab.
     */
    public void launch_ryd(Context c){
        String pid = ryd_id;
        String api_url = AppBase.ryd_api_url + "/?pid=" + pid + "&" + "partner=fuelflash&callback=true";

        Utility.logd(TAG, "api_url " + api_url);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        //Set Custom Settings for URI Launch
        CustomTabsIntent customTabsIntent = builder.build();
        // setFlags replaces the intent's flags before CLEAR_TOP is added, so the tab stays out of
        // the history stack.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        customTabsIntent.launchUrl(c, Uri.parse(api_url));
    }

    /**
     * Draws the marker for the station passed as ts, not for this object. It needs a price from
     * getAltPreis, because both price parts are read from p without a null check.
     */
    public Bitmap createCustomMarkerIcon(MainActivity c, Tankstelle ts, int fuel) {
        TankstellePreis p = ts.getAltPreis(fuel);

        // The layout is inflated without a parent and is never attached. The measure and layout
        // calls below are therefore what give it a size.
        LinearLayout marker_preis = (LinearLayout) c.getLayoutInflater().inflate(R.layout.marker, null);

        ConstraintLayout background = marker_preis.findViewById(R.id.marker_layout);

        TextView tv_marke = marker_preis.findViewById(R.id.marker_marke);
        TextView tv_preis1 = marker_preis.findViewById(R.id.marker_preis_1);
        TextView tv_preis2 = marker_preis.findViewById(R.id.marker_preis_2);
        TextView tv_currency = marker_preis.findViewById(R.id.marker_currency);
        ImageView iv_fav = marker_preis.findViewById(R.id.marker_favorit);
        ImageView iv_ryd = marker_preis.findViewById(R.id.marker_ryd);
        ImageView iv_arrow = marker_preis.findViewById(R.id.marker_arrow);

        iv_fav.setAlpha((float) 1);

        // adjust marker to cheapest/expensive
        if (!ts.offen) {
            background.setBackground(c.getResources().getDrawable(R.drawable.marker_bg_round_corners_grey));
            iv_arrow.setColorFilter(c.getResources().getColor(R.color.icon_grey));
            tv_preis1.setPaintFlags(tv_preis1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_preis2.setPaintFlags(tv_preis2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // favorite
            iv_fav.setColorFilter(c.getResources().getColor(R.color.icon_grey));
        } else if (ts.guenstigste) {
            background.setBackground(c.getResources().getDrawable(R.drawable.marker_bg_round_corners_green));
            iv_arrow.setColorFilter(c.getResources().getColor(R.color.icon_green));

            // favorite
            iv_fav.setColorFilter(c.getResources().getColor(R.color.icon_green));
        } else if (ts.teuerste) {
            background.setBackground(c.getResources().getDrawable(R.drawable.marker_bg_round_corners_red));
            iv_arrow.setColorFilter(c.getResources().getColor(R.color.icon_red));

            // favorite
            iv_fav.setColorFilter(c.getResources().getColor(R.color.icon_red));
        } else {
            background.setBackground(c.getResources().getDrawable(R.drawable.marker_bg_round_corners_blue));
            iv_arrow.setColorFilter(c.getResources().getColor(R.color.icon_blue));

            // favorite
            iv_fav.setColorFilter(c.getResources().getColor(R.color.icon_blue));
        }


        // ryd logo
        String show_logo = c.prefs.getString("show_ryd_possible", "0");
        if(ts.ryd_possible() && show_logo.equals("1")) {
            iv_ryd.setVisibility(View.VISIBLE);
        }
        else{
            iv_ryd.setVisibility(View.INVISIBLE);
        }

        // favorite
        if(c.is_favorit(ts.id))
            iv_fav.setVisibility(View.VISIBLE);
        else
            iv_fav.setVisibility(View.INVISIBLE);

        // country currency
        tv_currency.setText(ts.getCountryCurrency());

        // name
        tv_marke.setText(ts.getCaption());

        // preise
        tv_preis1.setText(p.preis_1);
        tv_preis2.setText(p.preis_2);

        // The screen size serves as the bounds for measuring and laying out. The bitmap then takes
        // only the measured size, and the view is drawn into it through an ARGB_8888 canvas.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker_preis.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker_preis.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker_preis.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker_preis.getMeasuredWidth(),
                marker_preis.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker_preis.draw(canvas);

        return bitmap;
    }

}
