/*
 * Watches app-op changes for this package and fires a callback once, the first time an op becomes
 * both permission-granted and allowed. startWatching registers one OnOpChangedListener per op name
 * in watchers. When the system reports a change, onOpChanged checks the runtime permission and the
 * op mode, records the op in activeOps, calls the callback, then removes and unregisters the
 * listener. Every read or write of watchers and activeOps happens under synchronized(this).
 */
package app.permission

import android.Manifest
import android.app.AppOpsManager
import android.app.AppOpsManager.OnOpChangedListener
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class AppOpsWatcher(val context: Context) {

    private companion object {
        /**
         * Forwards only a true status; onOpChanged only ever passes true, so each call here
         * reaches the callback.
         */
        private fun reportFineLocation(
            callback: (EventType, Boolean) -> Unit,
            status: Boolean
        ) {
            if (status) {
                callback(EventType.ACCESS_FINE_LOCATION, true)
            }
        }

        private fun reportPhoneState(
            callback: (EventType, Boolean) -> Unit,
            status: Boolean
        ) {
            if (status) {
                callback(EventType.READ_PHONE_STATE, true)
            }
        }
    }

    val packageName = context.packageName

    val appOps = context.getSystemService(AppOpsManager::class.java)

    val watchers: LinkedHashMap<String, OnOpChangedListener> =
        LinkedHashMap()

    /**
     * Ops already reported. Entries are never removed, so an op that fired once never fires again,
     * even after a new startWatching call for it.
     */
    val activeOps = LinkedHashSet<String>()

    private fun onOpChanged(
        op: String,
        permission: String,
        callback: (Boolean) -> Unit,
        changedOp: String?,
        changedPackageName: String?
    ) {
        // Changes for other packages or other ops reach this listener too and are ignored.
        if (changedPackageName != packageName || changedOp != op) return
        val permissionGranted =
            context.checkSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED
        val appOpMode =
            runCatching {
                val uid = Process.myUid()

                // The op mode can only be read on API 29+; below that the op never counts as active
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Since runCatching is inline, this return leaves onOpChanged itself.
                    return
                }
                appOps.unsafeCheckOpNoThrow(
                    op,
                    uid,
                    packageName
                )
            }.getOrElse {
                // A failed mode check counts as not allowed.
                AppOpsManager.MODE_ERRORED
            }
        val isActive =
            permissionGranted &&
                    appOpMode == AppOpsManager.MODE_ALLOWED
        if (!isActive) {
            return
        }
        // add returns false when an earlier or concurrent change already reported this op, so the
        // callback runs at most once per op.
        val isFirstActivation = synchronized(this) { activeOps.add(op) }
        if (!isFirstActivation) {
            return
        }
        // The callback runs before the listener is dropped and outside the lock; a failure in
        // stopWatchingMode is ignored.
        callback(true)
        synchronized(this) { watchers.remove(op) }?.let { listener ->
            runCatching {
                appOps.stopWatchingMode(listener)
            }
        }
    }

    fun startWatching(
        op: String,
        permission: String,
        callback: (Boolean) -> Unit
    ) {
        // Below API 30 nothing is registered, so no callback ever fires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        // A repeat call for an op already watched is ignored and keeps the first callback.
        if (synchronized(this) { watchers.containsKey(op) }) {
            return
        }
        val listener =
            OnOpChangedListener { changedOp, changedPackageName ->
                onOpChanged(
                    op = op,
                    permission = permission,
                    callback = callback,
                    changedOp = changedOp,
                    changedPackageName = changedPackageName
                )
            }

        // The listener is stored before startWatchingMode, so a change delivered at once can still
        // find and unregister it.
        synchronized(this) { watchers[op] = listener }

        appOps.startWatchingMode(
            op,
            packageName,
            listener
        )
    }

    /**
     * Registers two independent one-time watches, for fine location and phone state; each reports
     * its own EventType with true when it first becomes active.
     */
    fun watchPermissions(callback: (EventType, Boolean) -> Unit) {
        startWatching(
            op = AppOpsManager.OPSTR_FINE_LOCATION,
            permission = Manifest.permission.ACCESS_FINE_LOCATION
        ) { status ->
            reportFineLocation(callback, status)
        }
        startWatching(
            op = AppOpsManager.OPSTR_READ_PHONE_STATE,
            permission = Manifest.permission.READ_PHONE_STATE
        ) { status ->
            reportPhoneState(callback, status)
        }
    }
}
