/*
 * Reads the LTE cell identity's mncString as-is, so the result may be null.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityLte

internal object LteMncStringGetter : (CellIdentityLte) -> String? {
    override fun invoke(value: CellIdentityLte)  = value.mncString
}
