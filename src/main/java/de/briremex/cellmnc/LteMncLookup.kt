/*
 * Resolves the MNC of the LTE identity given at construction through CellValueResolver, using
 * LteMncStringGetter as the reader.
 */
package de.briremex.cellmnc

import android.telephony.CellIdentityLte
import de.briremex.dao2.cell.CellValueResolver

internal class LteMncLookup(private val cellIdentity: CellIdentityLte) : (CellIdentityLte) -> String? {
    override fun invoke(value: CellIdentityLte) = CellValueResolver.resolve(cellIdentity, LteMncStringGetter)
}
