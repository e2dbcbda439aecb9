/*
 * Passes lifecycle events on to App: a specific ON_START event, not the onAny pass, calls
 * app.onMoveToForeground. When a MethodCallsLogger is given, it must approve the call first.
 */
package de.briremex.benzinpreisblitz;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class App_LifecycleAdapter implements GeneratedAdapter {
   final App app;

   App_LifecycleAdapter(App app) {
      this.app = app;
   }

   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = logger != null;
      if (!onAny && event == Lifecycle.Event.ON_START) {
         if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
            this.app.onMoveToForeground();
         }
      }

   }
}
