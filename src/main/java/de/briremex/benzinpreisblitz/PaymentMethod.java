/*
 * Pairs a numeric payment id with its localized name, which is looked up from the string resource
 * "payment_<id>" and cached after the first call. Sorting uses cachedName, so getLocalizedName
 * must have run on both objects before compareTo is called.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.res.Resources;

public class PaymentMethod implements Comparable{
    public int paymentId;
    public String cachedName;    // cache the name string

    public PaymentMethod(int paymentId){
        this.paymentId = paymentId;
    }

    public String getLocalizedName(Context context){
        if (cachedName == null) {
            try {
                // getIdentifier returns 0 for a missing name, and looking up id 0 throws
                // NotFoundException, which leaves an empty cached name.
                cachedName = context.getResources().getString(context.getResources().getIdentifier("payment_" + paymentId, "string", "de.briremex.benzinpreisblitz"));
            } catch (Resources.NotFoundException e){
                cachedName = "";
            }
        }
        return cachedName;
    }

    // Allows sorting alphabetically, by name
    @Override
    public int compareTo(Object otherMethod) {
        return cachedName.toLowerCase().compareTo(((PaymentMethod) otherMethod).cachedName.toLowerCase());
    }

}
