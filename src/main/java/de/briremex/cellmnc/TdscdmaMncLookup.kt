/*
 * Resolves the MNC of the TD-SCDMA identity given at construction through CellValueResolver, using
 * TdscdmaMncStringGetter as the reader.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityTdscdma
import de.briremex.dao2.cell.CellValueResolver

internal class TdscdmaMncLookup(private val cellIdentity: CellIdentityTdscdma) : (CellIdentityTdscdma) -> String? {
    override fun invoke(value: CellIdentityTdscdma) = CellValueResolver.resolve(cellIdentity, TdscdmaMncStringGetter)
}
