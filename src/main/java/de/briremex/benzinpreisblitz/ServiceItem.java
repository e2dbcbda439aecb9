/*
 * Holds a service id, resolves its name from the string resource "service_<id>" and sorts items by
 * that name.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.res.Resources;

public class ServiceItem implements Comparable {
	public int serviceId;
	public String cachedName;
	public ServiceItem(int service_id) {
		this.serviceId = service_id;
	}
	/**
	 * Looks the name up once and caches it. If the resource is missing, an empty string is cached
	 * and returned.
	 */
	public String getServiceName(Context context) {
		if (cachedName == null) {
            try {
                int resId = context.getResources().getIdentifier(
						"service_"+this.serviceId, "string",
						"de.briremex.benzinpreisblitz");
                cachedName = context.getResources().getString(resId);
            } catch (Resources.NotFoundException notFoundException) {
                cachedName = "";
            }
		}
		return cachedName;
	}
	@Override
	public int compareTo(Object ojb) {
		ServiceItem that = (ServiceItem) ojb;
		// Compares the cached names without case, so getServiceName must have been called on both
		// items before sorting.
		return this.cachedName.toLowerCase().compareTo(that.cachedName.toLowerCase());
	}
}
