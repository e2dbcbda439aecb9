/*
 * Turns a WCDMA cell identity's numeric MNC into its decimal string form.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityWcdma

internal object WcdmaMncGetter : (CellIdentityWcdma) -> String {
    override fun invoke(value: CellIdentityWcdma) = value.mnc.toString()
}
