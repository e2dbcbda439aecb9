/*
 * Reads the WCDMA cell identity's mncString as-is, so the result may be null.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityWcdma

internal object WcdmaMncStringGetter : (CellIdentityWcdma) -> String? {
    override fun invoke(value: CellIdentityWcdma) = value.mncString
}
