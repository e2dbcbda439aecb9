/*
 * Reads the NR cell identity's mncString as-is, so the result may be null.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityNr

internal object NrMncStringGetter : (CellIdentityNr) -> String? {
    override fun invoke(value: CellIdentityNr)  = value.mncString
}
