/*
 * Holds a service id and its display name, read once from the service_<id> string resource and
 * cached. A missing resource caches an empty name.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.res.Resources;

public class TankstelleService implements Comparable {
	public int id;
	public String name;
	
	public TankstelleService(int id) {
		this.id = id;
	}
	
	public String getName(Context context) {
		if (name == null) {
			try {
				name = context.getResources().getString(context.getResources().getIdentifier("service_" + id, "string", "de.briremex.benzinpreisblitz"));
			} catch (Resources.NotFoundException e) {
				name = "";
			}
		}

		return name;

	}

	@Override
	public int compareTo(Object o) {
		TankstelleService other = (TankstelleService) o;
		
		// Sorting uses the cached name, so getName must run first.
		return name.toLowerCase().compareTo(other.name.toLowerCase());
		
	}
}
