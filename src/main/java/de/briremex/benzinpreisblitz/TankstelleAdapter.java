/*
 * Fills the station list rows: each call to getView binds one Tankstelle to a recycled or newly
 * inflated row view. Rows show the caption, address, distance and the price for the fuel chosen in
 * preferences, with alternative fuels as a fallback. Icons show favourite, pub, ryd and vol state.
 * Recycled rows keep earlier visual state, so every branch sets colour, alpha, visibility and
 * strike-through again. The context must be a MainActivity, because it is cast to one for the
 * favourite check.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TankstelleAdapter extends ArrayAdapter<Tankstelle> {

	private final static String TAG = TankstelleAdapter.class.getSimpleName();

    /**
     * Taken from the first bound row's price view and reused to restore the normal colour on open
     * stations after a recycled row was greyed.
     */
    private Integer defaultTextColor;
    private Context context;
    private Boolean show_sorte;
    private Boolean show_land;
    private App app;


    public TankstelleAdapter(Context context, ArrayList<Tankstelle> tankstellen, Boolean show_sorte, Boolean show_land, App a) {
        super(context, R.layout.list_item_liste, tankstellen);

        this.context = context;
        this.show_sorte = show_sorte;
        this.show_land = show_land;
        this.app = a;
    }

    /**
     * The adapter is fixed to list_item_liste, so any non-null convertView is assumed to come from
     * that layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Utility.logd(TAG, "getView: "+ position);
        final Tankstelle s = getItem(position);

        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_liste, null);

        TextView tv_caption = convertView.findViewById(R.id.caption);
        TextView tv_preis1 = convertView.findViewById(R.id.preis1);
        TextView tv_preis2 = convertView.findViewById(R.id.preis2);
        TextView tv_entf = convertView.findViewById(R.id.entf);
        TextView tv_preiszeit = convertView.findViewById(R.id.preiszeit);
        TextView tv_description = convertView.findViewById(R.id.description);
        TextView tv_sorte = convertView.findViewById(R.id.sorte);
        ImageView iv_fav = convertView.findViewById(R.id.ist_fav);
        ImageView iv_pub = convertView.findViewById(R.id.ist_pub);
        ImageView iv_vol = convertView.findViewById(R.id.ist_vol);
        ImageView iv_ryd = convertView.findViewById(R.id.ist_ryd);

        tv_caption.setText(s.getCaption());

        if(defaultTextColor == null)
            defaultTextColor = tv_preis1.getCurrentTextColor();

        // favorite
        if(((MainActivity)context).is_favorit(s.id))
            iv_fav.setVisibility(View.VISIBLE);
        else
            iv_fav.setVisibility(View.INVISIBLE);

        // pub marker is shown when pub is false
        if (s.pub)
            iv_pub.setVisibility(View.INVISIBLE);
        else
            iv_pub.setVisibility(View.VISIBLE);

        // set ryd-possible
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String show_logo = prefs.getString("show_ryd_possible", "0");
        if(s.ryd_possible() && show_logo.equals("1"))
            iv_ryd.setVisibility(View.VISIBLE);
        else
            iv_ryd.setVisibility(View.INVISIBLE);

        // Closed stations grey both price parts but strike through only the first. The else branch
        // clears that flag, because a recycled view may still carry it.
        if(!s.offen) {
            tv_preis1.setTextColor(Color.GRAY);
            tv_preis2.setTextColor(Color.GRAY);
            tv_preis1.setPaintFlags(tv_preis1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            tv_preis1.setTextColor(defaultTextColor);
            tv_preis2.setTextColor(defaultTextColor);
            tv_preis1.setPaintFlags(tv_preis1.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        String entf = "";


        // A stored distance is preferred. Otherwise it is computed from the current location, and
        // it is 0 without one. %.1f follows the default locale, so 2.46 prints as "2,5" under a
        // German locale.
        if(s.entf==null)
            entf = String.format("%.1f", s.entfernung());
        else
            entf = String.format("%.1f", s.entf);

        tv_entf.setText(entf + " km");

        // description
        String desc = s.strasse + " " + s.hnr;
        desc += "\n" + s.plz + " " + s.ort;

        if(show_land)
            desc += "\n" + s.getCountry(context);

        tv_description.setText(desc);

        // user preference for sorte
        int sorte;
        SharedPreferences preferences_bp = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds the fuel code as a string and is parsed on every row. Its default
        // is "11".
        sorte = Integer.parseInt(preferences_bp.getString("sorte", "11"));

        TankstellePreis p;

        p = s.getAltPreis(sorte);

        if(show_sorte)
            tv_sorte.setVisibility(View.VISIBLE);
        else
            tv_sorte.setVisibility(View.GONE);

        // preis into textview
        if (p != null) {

            tv_preis1.setText(p.preis_1);
            tv_preis2.setText(p.preis_2);
            tv_preiszeit.setText(p.preis_ch);

            tv_preiszeit.setAlpha((float) 1);
            tv_preis1.setAlpha((float) 1);
            tv_preis2.setAlpha((float) 1);
            tv_sorte.setAlpha((float) 1);

            tv_sorte.setText(p.getSorte(context));

            // no prices yet
            if(p.preis == 0){
                tv_preis1.setAlpha((float) 0.5);
                tv_preis2.setAlpha((float) 0.5);
                tv_preiszeit.setAlpha((float) 0.5);
                tv_preiszeit.setText(context.getString(R.string.update_unknown));
                tv_sorte.setAlpha((float) 0.5);
            }

            // color the update time by age for source 2
            if(s.quelle == 2){
                if(p.aged == 1){
                    tv_preiszeit.setBackgroundColor(context.getResources().getColor(R.color.icon_orange_700));

                    // adjust text color in dark mode
                    if(app.dark_theme_active())
                        tv_preiszeit.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
                }
                else{
                    tv_preiszeit.setBackgroundColor(context.getResources().getColor(R.color.icon_green_700));

                    // adjust text color in dark mode
                    if(app.dark_theme_active())
                        tv_preiszeit.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
                }
            }
            else{
                tv_preiszeit.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                // adjust text color in dark mode
                if(app.dark_theme_active())
                    tv_preiszeit.setTextColor(context.getResources().getColor(android.R.color.secondary_text_dark));
            }

            if(p.vol) {
                iv_vol.setVisibility(View.VISIBLE);
            }
            else{
                iv_vol.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // With no price even among the alternatives, placeholder digits are shown dimmed and
            // the label and vol icon are cleared.
            tv_preis1.setText("0,00");
            tv_preis2.setText("0");
            tv_preis1.setAlpha((float) 0.5);
            tv_preis2.setAlpha((float) 0.5);
            tv_preiszeit.setAlpha((float) 0.5);
            tv_preiszeit.setText(context.getString(R.string.update_unknown));
            tv_preiszeit.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // adjust text color in dark mode
            if(app.dark_theme_active())
                tv_preiszeit.setTextColor(context.getResources().getColor(android.R.color.secondary_text_dark));

            tv_sorte.setText("");

            iv_vol.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
