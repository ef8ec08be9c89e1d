// Stand-in for the push SDK (a push service): its manager, recording that it was prepared and
// for which manager the deferred step ran.
package com.igexin.push.core.manager;

public class PushManager {
  public static boolean prepared;
  public boolean deferredStepRan;

  public static void prepare() {
    prepared = true;
  }

  /** Runs the manager's deferred step, which needs a prepared push manager. */
  public static void access$4200(PushManager manager) {
    if (!prepared) {
      throw new IllegalStateException("push manager not prepared");
    }
    manager.deferredStepRan = true;
  }
}
