/*
 * Turns the platform's cell list into CellInformation records for one SIM card. Only registered
 * cells are kept, and each cell subtype is mapped by its own branch into the shared record.
 * Platform sentinel values become null through toNullableInt, while mccOf and mncOf choose between
 * string and int identity getters by SDK level. The records are then filtered to those whose mcc
 * and mnc equal the SIM's and de-duplicated by type, area code and cell id, so the result is an
 * ArrayList in input order.
 */
package app.telephony

import android.os.Build
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import sdk.data.model.mobile.CellInformation
import sdk.data.model.mobile.SimCard

object CellUtils {

    /**
     * Returns an empty list when no cell is registered, no subtype branch matches, or no mapped
     * record carries the SIM's codes.
     */
    fun collectCellInformation(
        simCard: SimCard,
        allCells: List<CellInfo>,
    ): ArrayList<CellInformation> {
        // isRegistered keeps only cells the modem reports as registered, so neighbour cells are
        // never mapped.
        val currentCells = allCells.filter { it.isRegistered }

        val allMappedCells = currentCells.mapNotNull { cell ->
            when {
                // The SDK check comes first so that && short-circuits before CellInfoNr, a class
                // added in API 29, is touched on older devices; TD-SCDMA below is guarded the same
                // way.
                Build.VERSION.SDK_INT >= 29 && cell is CellInfoNr -> {
                    // CellInfoNr exposes only the generic identity and signal types, so these
                    // casts reach the NR getters.
                    val id = cell.cellIdentity as CellIdentityNr
                    val ss = cell.cellSignalStrength as CellSignalStrengthNr

                    val mcc = id.mccString
                    val mnc = id.mncString
                    val tac = id.tac.toNullableInt()
                    // nci is a Long, so the Int-only toNullableInt cannot be used; the same two
                    // sentinels are tested as Longs, and Long.MAX_VALUE or -1 becomes null.
                    val nci = id.nci.takeIf { it != Long.MAX_VALUE && it != -1L }
                    val pci = id.pci.toNullableInt()
                    val nrarfcn = id.nrarfcn.toNullableInt()

                    // Band lists need API 30; unknown entries equal to Int.MAX_VALUE are removed,
                    // and an empty band array gives an empty list rather than null.
                    val bands = if (Build.VERSION.SDK_INT >= 30) {
                        id.bands.toList().filter { it != Int.MAX_VALUE }
                    } else null

                    // The shared record reuses slots across technologies: pci goes into psc,
                    // nrarfcn into uarfcn and the SS-RSRP/RSRQ/SINR values into the ss fields.
                    CellInformation(
                        type = "NR",
                        mcc = mcc,
                        mnc = mnc,
                        operatorName = id.operatorAlphaLong?.toString(),
                        operatorShortName = id.operatorAlphaShort?.toString(),
                        additionalPlmns = if (Build.VERSION.SDK_INT >= 30) id.additionalPlmns.toList() else null,
                        areaCode = tac,
                        cellId = nci,
                        psc = pci,
                        uarfcn = nrarfcn,
                        bands = bands,
                        rssi = ss.dbm.toNullableInt(),
                        ssRsrp = ss.ssRsrp.toNullableInt(),
                        ssRsrq = ss.ssRsrq.toNullableInt(),
                        ssSinr = ss.ssSinr.toNullableInt(),
                    )
                }

                // LTE needs no SDK guard, but bandwidth and operator names need API 28 and bands
                // and extra PLMNs need API 30.
                cell is CellInfoLte -> {
                    val id = cell.cellIdentity
                    val ss = cell.cellSignalStrength

                    val mcc = id.mccOf()
                    val mnc = id.mncOf()
                    val tac = id.tac.toNullableInt()
                    // The Int cell id is widened to Long so it fits the same cellId field that
                    // holds NR's Long nci.
                    val ci = id.ci.toNullableInt()?.toLong()
                    val pci = id.pci.toNullableInt()
                    val earfcn = id.earfcn.toNullableInt()
                    val bandwidth = if (Build.VERSION.SDK_INT >= 28) id.bandwidth.toNullableInt() else null

                    val bands = if (Build.VERSION.SDK_INT >= 30) {
                        id.bands.toList().filter { it != Int.MAX_VALUE }
                    } else null

                    CellInformation(
                        type = "LTE",
                        mcc = mcc,
                        mnc = mnc,
                        areaCode = tac,
                        cellId = ci,
                        psc = pci,
                        uarfcn = earfcn,
                        bands = bands,
                        rssi = ss.dbm.toNullableInt(),
                        timingAdvance = ss.timingAdvance.toNullableInt(),
                        additionalPlmns = if (Build.VERSION.SDK_INT >= 30) id.additionalPlmns.toList() else null,
                        rsrp = ss.rsrp.toNullableInt(),
                        rsrq = ss.rsrq.toNullableInt(),
                        snr = ss.rssnr.toNullableInt(),
                        cqi = ss.cqi.toNullableInt(),
                        bandwidth = bandwidth,
                        operatorName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaLong?.toString() else null,
                        operatorShortName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaShort?.toString() else null,
                    )
                }

                // WCDMA contributes only dbm as signal data; lac fills areaCode and the scrambling
                // code fills psc.
                cell is CellInfoWcdma -> {
                    val id = cell.cellIdentity
                    val ss = cell.cellSignalStrength

                    val mcc = id.mccOf()
                    val mnc = id.mncOf()
                    val lac = id.lac.toNullableInt()
                    val cid = id.cid.toNullableInt()?.toLong()
                    val psc = id.psc.toNullableInt()
                    val uarfcn = id.uarfcn.toNullableInt()

                    CellInformation(
                        type = "WCDMA",
                        mcc = mcc,
                        mnc = mnc,
                        areaCode = lac,
                        cellId = cid,
                        psc = psc,
                        uarfcn = uarfcn,
                        rssi = ss.dbm.toNullableInt(),
                        operatorName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaLong?.toString() else null,
                        operatorShortName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaShort?.toString() else null,
                    )
                }

                // For GSM, bsic is stored in psc and arfcn in uarfcn, and bit error rate is read
                // only from API 29.
                cell is CellInfoGsm -> {
                    val id = cell.cellIdentity
                    val ss = cell.cellSignalStrength

                    val mcc = id.mccOf()
                    val mnc = id.mncOf()
                    val lac = id.lac.toNullableInt()
                    val cid = id.cid.toNullableInt()?.toLong()
                    val bsic = id.bsic.toNullableInt()
                    val arfcn = id.arfcn.toNullableInt()

                    CellInformation(
                        type = "GSM",
                        mcc = mcc,
                        mnc = mnc,
                        areaCode = lac,
                        cellId = cid,
                        psc = bsic,
                        uarfcn = arfcn,
                        rssi = ss.dbm.toNullableInt(),
                        bitErrorRate = if (Build.VERSION.SDK_INT >= 29) ss.bitErrorRate.toNullableInt() else null,
                        operatorName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaLong?.toString() else null,
                        operatorShortName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaShort?.toString() else null,
                    )
                }

                // CDMA has no mcc or mnc getters here, so none are passed. Latitude and longitude
                // are divided by 14400, the count of quarter seconds in a degree (4 × 3600), so
                // 720000 becomes 50.0. Int.MAX_VALUE means unknown and yields null.
                cell is CellInfoCdma -> {
                    val id = cell.cellIdentity
                    val ss = cell.cellSignalStrength

                    // networkId and basestationId are also passed as areaCode and cellId, so
                    // de-duplication can key CDMA cells like the others.
                    val sid = id.systemId.toNullableInt()
                    val nid = id.networkId.toNullableInt()
                    val bid = id.basestationId.toNullableInt()

                    // CDMA coordinates are given in quarter seconds of arc
                    CellInformation(
                        type = "CDMA",
                        areaCode = id.networkId.toNullableInt(),
                        cellId = id.basestationId.toNullableInt()?.toLong(),
                        rssi = ss.dbm.toNullableInt(),
                        cdmaDbm = ss.cdmaDbm.toNullableInt(),
                        sid = sid,
                        nid = nid,
                        bid = bid,
                        latitude = if (id.latitude != Int.MAX_VALUE) id.latitude / 14400.0 else null,
                        longitude = if (id.longitude != Int.MAX_VALUE) id.longitude / 14400.0 else null,
                        operatorName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaLong?.toString() else null,
                        operatorShortName = if (Build.VERSION.SDK_INT >= 28) id.operatorAlphaShort?.toString() else null,
                    )
                }

                // This branch only runs on API 29+, so mccString, mncString and the operator names
                // are read without further version checks.
                Build.VERSION.SDK_INT >= 29 && cell is CellInfoTdscdma -> {
                    val id = cell.cellIdentity
                    val ss = cell.cellSignalStrength

                    val mcc = id.mccString
                    val mnc = id.mncString
                    val lac = id.lac.toNullableInt()
                    val cid = id.cid.toNullableInt()?.toLong()
                    // The cell parameter id takes the psc slot.
                    val cpid = id.cpid.toNullableInt()
                    val uarfcn = id.uarfcn.toNullableInt()

                    CellInformation(
                        type = "TD-SCDMA",
                        mcc = mcc,
                        mnc = mnc,
                        areaCode = lac,
                        cellId = cid,
                        psc = cpid,
                        uarfcn = uarfcn,
                        rssi = ss.dbm.toNullableInt(),
                        operatorName = id.operatorAlphaLong?.toString(),
                        operatorShortName = id.operatorAlphaShort?.toString(),
                    )
                }

                else -> null
            }
        }

        // The comparison is Kotlin equality on the values, so a cell with a null mcc or mnc is
        // kept only if the SIM's value is null too.
        val mncMcc = allMappedCells
            .filter { it.mnc == simCard.mnc && it.mcc == simCard.mcc }

        // Stores each (type, areaCode, cellId) key already seen during the filter below.
        val cellIds = HashSet<Triple<String?, Int?, Long?>>()
        // HashSet.add returns true only for a key not yet present, so the first record per key is
        // kept. For example, two LTE cells with tac 100 and ci 5 keep only the first, even if
        // their pci differs.
        val deduplicatedCells = mncMcc.filterTo(ArrayList()) {
            val cellTriple = Triple(
                it.type,
                it.areaCode,
                it.cellId,
            )
            cellIds.add(cellTriple)
        }

        return deduplicatedCells
    }

    /**
     * This is declared on Any so one helper serves the LTE, WCDMA and GSM identities, and any
     * other type yields null. From API 28 the string getter is used. Below that, the int getter is
     * used, with Int.MAX_VALUE or 0 treated as unknown. The int path has no leading zeros, so 310
     * gives "310" and 1 gives "1".
     */
    fun Any.mccOf(): String? =
        if (Build.VERSION.SDK_INT >= 28) {
            when (this) {
                is CellIdentityLte -> mccString
                is CellIdentityWcdma -> mccString
                is CellIdentityGsm -> mccString
                else -> null
            }
        } else {
            val v = when (this) {
                is CellIdentityLte -> mcc
                is CellIdentityWcdma -> mcc
                is CellIdentityGsm -> mcc
                else -> Int.MAX_VALUE
            }
            if (v == Int.MAX_VALUE || v == 0) null else v.toString()
        }

    /**
     * This mirrors mccOf for the network code, with the same SDK split, the same unknown values
     * and the same int-to-string behaviour.
     */
    fun Any.mncOf(): String? =
        if (Build.VERSION.SDK_INT >= 28) {
            when (this) {
                is CellIdentityLte -> mncString
                is CellIdentityWcdma -> mncString
                is CellIdentityGsm -> mncString
                else -> null
            }
        } else {
            val v = when (this) {
                is CellIdentityLte -> mnc
                is CellIdentityWcdma -> mnc
                is CellIdentityGsm -> mnc
                else -> Int.MAX_VALUE
            }
            if (v == Int.MAX_VALUE || v == 0) null else v.toString()
        }

    // Maps the platform's "unavailable" values (-1, Int.MAX_VALUE) to null
    fun Int.toNullableInt(): Int? = this.takeIf { it != Int.MAX_VALUE && it != -1 }
}
