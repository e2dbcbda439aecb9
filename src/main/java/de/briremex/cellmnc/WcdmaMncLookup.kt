/*
 * Resolves the MNC of the WCDMA identity given at construction through CellValueResolver, using
 * WcdmaMncStringGetter as the reader.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityWcdma
import de.briremex.dao2.cell.CellValueResolver

internal class WcdmaMncLookup(private val cellIdentity: CellIdentityWcdma) : (CellIdentityWcdma) -> String? {
    override fun invoke(value: CellIdentityWcdma) = CellValueResolver.resolve(cellIdentity, WcdmaMncStringGetter)
}
