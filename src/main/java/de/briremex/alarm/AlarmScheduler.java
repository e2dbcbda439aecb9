/*
 * Schedules a repeating, inexact alarm on the elapsed-realtime clock that sends a broadcast to
 * WorkReceiver, and passes any failure to ErrorLogger instead of throwing. getPendingIntent builds
 * the broadcast target, and scheduleRepeating registers it with AlarmManager. Request code 216 and
 * the action "216" are fixed, so each call produces a matching PendingIntent. AlarmManager then
 * replaces the earlier alarm rather than adding another one.
 */
package de.briremex.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import de.briremex.broadcastreceiver.WorkReceiver;
import de.briremex.util.diagnostics.errors.report.ErrorLogger;

import kotlin.j0;
import kotlin.u_2;
import kotlin.v_2;

public final class AlarmScheduler {
    public final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    public final PendingIntent getPendingIntent() {
        // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE from API 31 on
        int flags = Build.VERSION.SDK_INT >= 31 ? 301989888 : 268435456;
        Context appContext = this.context;
        String actionName = String.valueOf(216);
        // The explicit ComponentName limits delivery to WorkReceiver. The application context is
        // used for the component, but the caller's context is passed to getBroadcast.
        return PendingIntent.getBroadcast(appContext, 216, new Intent(actionName).setComponent(new ComponentName(appContext.getApplicationContext(), WorkReceiver.class)), flags);
    }

    public final void scheduleRepeating(long intervalMillis) {
        Object result;
        try {
            u_2.a_2 Companion = u_2.Companion;
            Object systemService = this.context.getApplicationContext().getSystemService("alarm");
            // A missing service, or a service of another type, gives null here, so nothing is
            // scheduled and nothing is logged.
            AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
            j0 j0Var = null;
            // The first alarm fires one interval from now, and later alarms repeat at that same
            // interval. For example, 900000 fires about 15 minutes after boot time plus now, then
            // roughly every 15 minutes.
            if (alarmManager != null) {
                // 3 = AlarmManager.ELAPSED_REALTIME
                alarmManager.setInexactRepeating(3, SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, getPendingIntent());
                j0Var = j0.a;
            }
            result = u_2.b(j0Var);
        } catch (Throwable e) {
            u_2.a_2 Companion2 = u_2.Companion;
            result = u_2.b(v_2.a(e));
        }
        // Only a Throwable caught in the try block above reaches the logger. A null service is not
        // an error.
        Throwable error = u_2.e(result);
        if (error != null) {
            ErrorLogger.log(error);
        }
    }
}
