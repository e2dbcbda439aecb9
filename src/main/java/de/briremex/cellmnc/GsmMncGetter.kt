/*
 * Turns a GSM cell identity's numeric MNC into its decimal string form.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityGsm

internal object GsmMncGetter : (CellIdentityGsm) -> String {
    override fun invoke(value: CellIdentityGsm) = value.mnc.toString()
}
