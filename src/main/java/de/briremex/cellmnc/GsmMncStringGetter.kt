/*
 * Reads the GSM cell identity's mncString as-is, so the result may be null.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityGsm

internal object GsmMncStringGetter : (CellIdentityGsm) -> String? {
    override fun invoke(value: CellIdentityGsm) = value.mncString
}
