/*
 * Resolves the MNC of the NR identity given at construction through CellValueResolver.resolveNr,
 * with NrMncStringGetter as the reader.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityNr
import de.briremex.dao2.cell.CellValueResolver

internal class NrMncLookup(private val cellIdentity: CellIdentityNr) : (CellIdentityNr) -> String? {
    override fun invoke(value: CellIdentityNr) = CellValueResolver.resolveNr(cellIdentity, NrMncStringGetter)
}
