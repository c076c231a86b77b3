/*
 * Forwards lifecycle events to MyApp: an ON_START event calls onMoveToForeground, and calls
 * flagged as the catch-all "any" pass are ignored. When a logger is supplied, the call goes
 * through only if the logger approves it for that method name.
 */
package com.melderen.zidian;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** This is generated code. **/
public class MyApp_LifecycleAdapter implements GeneratedAdapter {

  final MyApp mReceiver;

  MyApp_LifecycleAdapter(MyApp receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
      }
    }
  }
}
