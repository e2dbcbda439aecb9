/*
 * Reads the TD-SCDMA cell identity's mncString as-is, so the result may be null.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityTdscdma

internal object TdscdmaMncStringGetter : (CellIdentityTdscdma) -> String? {
    override fun invoke(value: CellIdentityTdscdma) = value.mncString
}
