/*
 * Turns an LTE cell identity's numeric MNC into its decimal string form.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityLte

internal object LteMncGetter : (CellIdentityLte) -> String {
    override fun invoke(value: CellIdentityLte) = value.mnc.toString()
}
