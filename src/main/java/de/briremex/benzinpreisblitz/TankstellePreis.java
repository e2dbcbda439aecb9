/*
 * Holds one fuel price of a station and pre-splits it for display, while getSorte resolves the
 * fuel name, preferring a variant specific to the station's marke.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;

import java.text.DecimalFormat;

public class TankstellePreis {
	public int tanke_id;
	public int sorte;
	public Double preis;
	public String preis_1;
	public String preis_2;
	public int quelle_id;
	public int aged;
	Boolean vol;
	public String preis_ch;
	private static final DecimalFormat df = new DecimalFormat("0.000");

	public TankstellePreis(int sorte, int tanke_id, double preis_eingabe, String preis_1, String preis_2, int quelle_id, int aged, Boolean vol, String preis_ch) {
		this.tanke_id = tanke_id;
		this.sorte = sorte;
		this.preis = preis_eingabe;
		this.quelle_id = quelle_id;
		this.aged = aged;
				
		// The price is formatted to three decimals and split before the last digit. For example,
		// 1.759 gives preis_1 1.75 and preis_2 9, with the decimal separator following the default
		// locale.
		String preis_tmp = df.format(preis_eingabe);
		
		this.preis_1 = preis_tmp.substring(0, preis_tmp.length() - 1);
		this.preis_2 = preis_tmp.substring(preis_tmp.length() - 1);
		
		this.vol = vol;
		this.preis_ch = preis_ch;

	}
	public String getSorte(Context context) {
		Tankstelle tanke = AppBase.get_tankstelle_by_id(this.tanke_id);
		Integer fuel_id = 0;
		
		// A variant sorte_<sorte>_<marke lower-cased and trimmed> wins if it exists. Otherwise
		// getIdentifier's 0 leads to the plain sorte_<sorte>, and if that is missing too,
		// getString throws and unknown is returned.
		if(tanke != null && tanke.marke != null) {
			fuel_id = context.getResources().getIdentifier("sorte_" + this.sorte + "_" + ((String) tanke.marke.toLowerCase().trim()), "string", "de.briremex.benzinpreisblitz");
		}
		
		if(fuel_id == 0) {
			fuel_id = context.getResources().getIdentifier("sorte_" + this.sorte, "string", "de.briremex.benzinpreisblitz");
		}
		
		String fuel_name = "unknown";
		
		try {
			fuel_name = context.getString(fuel_id);
		} catch (Exception e) {
			fuel_name = "unknown";
		}
		
		return fuel_name;
		
	}
}
