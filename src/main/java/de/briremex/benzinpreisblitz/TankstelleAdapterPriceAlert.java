/*
 * Fills the price alert station rows: each row shows the caption, address and the price for one
 * fuel code fixed at construction, with alternative fuels as a fallback. The row's switch reads
 * and writes the station ids in frag.selectedlist. Unchecking rebuilds that list. Closed stations
 * get greyed prices, and recycled rows are reset on each bind.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for choosing stations for a price alert. The switch in each row adds or removes the station
 * id in the fragment's selection, and the checked state is read from that same selection.
 */
public class TankstelleAdapterPriceAlert extends ArrayAdapter<Tankstelle> {

	private final static String TAG = TankstelleAdapterPriceAlert.class.getSimpleName();

    private Integer defaultTextColor;
    private Context context;
    private Boolean show_sorte;
    private Boolean show_land;
    /**
     * Fuel code for every row, passed in by the caller instead of being read from preferences as
     * in the main list adapter.
     */
    private Integer sorte;
    private ArrayList<Integer> selectedlist;
    private PriceAlertFragment frag;


    public TankstelleAdapterPriceAlert(Context context, ArrayList<Tankstelle> tankstellen, Boolean show_sorte, Boolean show_land, Integer sorte, ArrayList<Integer> selectedlist, PriceAlertFragment frag) {
        super(context, R.layout.list_item_price_alert, tankstellen);

        this.context = context;
        this.show_sorte = show_sorte;
        this.show_land = show_land;
        this.sorte = sorte;
        this.selectedlist = selectedlist;
        this.frag = frag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Tankstelle tanke = getItem(position);

        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_price_alert, null);

        TextView tv_caption = convertView.findViewById(R.id.caption);
        TextView tv_preis1 = convertView.findViewById(R.id.preis1);
        TextView tv_preis2 = convertView.findViewById(R.id.preis2);
        TextView tv_preiszeit = convertView.findViewById(R.id.preiszeit);
        TextView tv_description = convertView.findViewById(R.id.description);
        TextView tv_sorte = convertView.findViewById(R.id.sorte);
        final Switch swc_selected = convertView.findViewById(R.id.switch_selected);

        tv_caption.setText(tanke.getCaption());

        if(defaultTextColor == null)
            defaultTextColor = tv_preis1.getCurrentTextColor();

        // set switch selected if selectedlist contains tanke

        Boolean b = false;

        // An id found anywhere in the fragment's selection marks the row as selected.
        for (Integer sel : frag.selectedlist) {
            if(tanke.id == sel){
                b = true;
                break;
            }
        }

        // The listener is cleared before setChecked. Otherwise the listener a recycled view still
        // holds for its previous station would fire and add or remove that station's id.
        swc_selected.setOnCheckedChangeListener(null);

        if(b){
            swc_selected.setChecked(true);
        }
        else{
            swc_selected.setChecked(false);
        }

        swc_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking appends the id. Unchecking copies every other id into a new list, so
                // all copies of this id go, and then assigns the new list to frag.selectedlist.
                // Anything still holding the old list object keeps the old contents.
                if (b)
                {
                    frag.selectedlist.add(tanke.id);
                }
                else
                {
                    Integer newcount = 0;

                    ArrayList<Integer> templist = new ArrayList<Integer>();

                    for (Integer tlist : frag.selectedlist) {
                        Utility.logd(TAG, "onCheckedChanged: " + tlist + " == " + tanke.id);
                        if(!(tlist == tanke.id)){
                            // add to new list what is not unselected
                            templist.add(tlist);
                        }
                        newcount++;
                    }

                    // set new selectedlist
                    frag.selectedlist = templist;
                }
                Utility.logd(TAG, "onCheckedChanged: " + frag.selectedlist);
            }
        });


        // Only the first price part is struck through. Open stations remove the flag, because
        // recycled views can still carry it from a closed one.
        if(!tanke.offen) {
            tv_preis1.setTextColor(Color.GRAY);
            tv_preis2.setTextColor(Color.GRAY);
            tv_preis1.setPaintFlags(tv_preis1.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            tv_preis1.setTextColor(defaultTextColor);
            tv_preis2.setTextColor(defaultTextColor);
            tv_preis1.setPaintFlags(tv_preis1.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // description
        String desc = tanke.strasse + " " + tanke.hnr;
        desc += "\n" + tanke.plz + " " + tanke.ort;

        if(show_land)
            desc += "\n" + tanke.getCountry(context);

        tv_description.setText(desc);


        TankstellePreis p;

        // Uses the exact price or, when allowed, the first priced alternative. The label comes
        // from p, so it names the fuel actually shown.
        p = tanke.getAltPreis(sorte);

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

            tv_sorte.setText(p.getSorte(context));

            // no prices yet
            if(p.preis == 0){
                tv_preis1.setAlpha((float) 0.5);
                tv_preis2.setAlpha((float) 0.5);
                tv_preiszeit.setAlpha((float) 0.5);
                tv_preiszeit.setText(context.getString(R.string.update_unknown));
                tv_sorte.setText("");
            }
        }
        else {
            // With no price at all, placeholder digits are shown dimmed along with the
            // unknown-update text.
            tv_preis1.setText("0,00");
            tv_preis2.setText("0");
            tv_preis1.setAlpha((float) 0.5);
            tv_preis2.setAlpha((float) 0.5);
            tv_preiszeit.setAlpha((float) 0.5);
            tv_preiszeit.setText(context.getString(R.string.update_unknown));

            tv_sorte.setText("");
        }

        return convertView;
    }

}
