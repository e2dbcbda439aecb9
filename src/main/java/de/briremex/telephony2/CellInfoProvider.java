/*
 * Wraps the platform TelephonyManager for cell data; the constructor fetches it once. If it is
 * absent, getCellInfos returns an empty list and the other methods do nothing. getCellInfos and
 * requestCellInfoUpdate also require ACCESS_FINE_LOCATION. Registering and unregistering a
 * callback need only the manager.
 */
package de.briremex.telephony2;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import de.briremex.dao2.MonitorListener;
import de.briremex.scan.cell.CellInfoConsumer;
import de.briremex.telephony.CellInfoCallback;
import de.briremex.util.permission.Permissions;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.collections.r_2;
import kotlin.u_2;
import kotlin.v_2;

public final class CellInfoProvider implements MonitorListener {
    public final TelephonyManager _telephonyManager;
    public final Context context;

    /**
     * The "phone" service is read from the application context; a service of any other type
     * becomes null through the instanceof check.
     */
    public CellInfoProvider(Context context) {
        Object result;
        this.context = context;
        try {
            u_2.a_2 companion = u_2.Companion;
            Object systemService = context.getApplicationContext().getSystemService("phone");
            result = u_2.b((TelephonyManager) (systemService instanceof TelephonyManager ? systemService : null));
        } catch (Throwable e) {
            u_2.a_2 companion = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        // A failed lookup of the system service leaves the manager unset
        this._telephonyManager = (TelephonyManager) (u_2.g(result) ? null : result);
    }

    /**
     * Returns an empty list when permission is missing, the manager is absent or getAllCellInfo
     * yields null; otherwise it returns r_2.l0 applied to the platform list.
     */
    public List getCellInfos() {
        List<CellInfo> allCellInfo;
        if (!Permissions.isGranted(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            return r_2.k();
        }
        TelephonyManager telephonyManager = this._telephonyManager;
        List cellInfos = (telephonyManager == null || (allCellInfo = telephonyManager.getAllCellInfo()) == null) ? null : r_2.l0(allCellInfo);
        return cellInfos == null ? r_2.k() : cellInfos;
    }

    /**
     * No permission check here; with no manager the callback is not registered and no error is
     * raised.
     */
    public void registerCellCallback(ExecutorService executorService, CellInfoCallback cellInfoCallback) {
        TelephonyManager telephonyManager = this._telephonyManager;
        if (telephonyManager != null) {
            telephonyManager.registerTelephonyCallback(executorService, cellInfoCallback);
        }
    }

    public void unregisterCellCallback(CellInfoCallback cellInfoCallback) {
        TelephonyManager telephonyManager = this._telephonyManager;
        if (telephonyManager != null) {
            telephonyManager.unregisterTelephonyCallback(cellInfoCallback);
        }
    }

    /**
     * Without permission or a manager, nothing is requested and cellInfoConsumer receives nothing
     * from this call.
     */
    public void requestCellInfoUpdate(ExecutorService executorService, CellInfoConsumer cellInfoConsumer) {
        if (Permissions.isGranted(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            TelephonyManager telephonyManager = this._telephonyManager;
            if (telephonyManager != null) {
                telephonyManager.requestCellInfoUpdate(executorService, cellInfoConsumer);
            }
        }
    }
}
