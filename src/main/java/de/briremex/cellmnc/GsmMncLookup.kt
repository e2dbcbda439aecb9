/*
 * Resolves the MNC of the GSM identity given at construction through CellValueResolver, using
 * GsmMncStringGetter as the reader.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityGsm
import de.briremex.dao2.cell.CellValueResolver

internal class GsmMncLookup(private val cellIdentity: CellIdentityGsm) : (CellIdentityGsm) -> String? {
    override fun invoke(value: CellIdentityGsm) = CellValueResolver.resolve(cellIdentity, GsmMncStringGetter)
}
